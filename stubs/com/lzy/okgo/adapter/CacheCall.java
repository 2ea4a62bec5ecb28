package com.lzy.okgo.adapter;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Replacement for OkGo's CacheCall (OkGo is not served): holds one request's state and hands
 * its outcome to the callback on the main thread.
 */
public class CacheCall {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public boolean executed;
    public final BaseRequest baseRequest;
    public Call rawCall;
    public CacheEntity cacheEntity;
    public FileCallback callback;
    public int currentRetryCount;

    public CacheCall(BaseRequest request) {
        this.baseRequest = request;
    }

    /** Success: the converted body goes to the callback. */
    public void onSuccess(boolean fromCache, final Object body, final Call call, final Response response) {
        MAIN.post(() -> callback.onSuccess(body, call, response));
    }

    /** Failure: the error goes to the callback. */
    public void onError(boolean fromCache, final Call call, final Response response, final Exception error) {
        MAIN.post(() -> callback.onError(call, response, error));
    }
}
