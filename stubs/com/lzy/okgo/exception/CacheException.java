package com.lzy.okgo.exception;

/**
 * Replacement for OkGo's CacheException (OkGo is not served).
 */
public class CacheException extends Exception {
    public CacheException(String message) {
        super(message);
    }
}
