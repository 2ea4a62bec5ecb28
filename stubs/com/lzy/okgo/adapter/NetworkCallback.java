package com.lzy.okgo.adapter;

import com.lzy.okgo.cache.CacheMode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Replacement for OkGo's network callback (OkGo is not served): a successful response is
 * converted by the request's converter, anything else ends as an error.
 */
public class NetworkCallback implements Callback {
    public final CacheCall call;
    public final CacheMode cacheMode;

    public NetworkCallback(CacheCall call, CacheMode cacheMode) {
        this.call = call;
        this.cacheMode = cacheMode;
    }

    @Override
    public void onFailure(Call rawCall, IOException e) {
        call.onError(false, rawCall, null, e);
    }

    @Override
    public void onResponse(Call rawCall, Response response) {
        try (Response r = response) {
            if (!r.isSuccessful()) {
                throw new IOException("HTTP " + r.code());
            }
            call.onSuccess(false, call.baseRequest.converter.convertResponse(r), rawCall, r);
        } catch (Exception e) {
            call.onError(false, rawCall, response, e);
        }
    }
}
