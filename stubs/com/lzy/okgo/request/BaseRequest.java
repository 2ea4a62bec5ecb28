package com.lzy.okgo.request;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Replacement for OkGo's base Request (OkGo is not served): the fields the app sets and reads,
 * and the OkHttp call it is sent through.
 */
public abstract class BaseRequest {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public String url; // url with its params
    public final String baseUrl; // url as given
    public Object tag;
    public CacheMode cacheMode;
    public String cacheKey;
    public long cacheTime = -1;
    public final HttpParams params = new HttpParams();
    public final HttpHeaders headers = new HttpHeaders();
    public FileCallback callback;
    public FileCallback converter;

    public BaseRequest(String url) {
        this.baseUrl = url;
        this.url = url;
    }

    /**
     * Uses one default client, not OkGo's configured one.
     */
    public Call generateCall(Request request) {
        return CLIENT.newCall(request);
    }
}
