package com.lzy.okgo.cache;

/**
 * Replacement for OkGo's CacheMode (OkGo is not served).
 */
public enum CacheMode {
    /**
     * OkGo also defines REQUEST_FAILED_READ_CACHE, which this stub lacks.
     */
    DEFAULT, NO_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
