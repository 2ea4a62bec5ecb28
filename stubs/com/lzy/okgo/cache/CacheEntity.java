package com.lzy.okgo.cache;

import com.lzy.okgo.model.HttpHeaders;

/**
 * Replacement for OkGo's CacheEntity (OkGo is not served).
 */
public class CacheEntity {
    public HttpHeaders responseHeaders;
    public Object data;
    public long localExpire;
    public boolean expired;
}
