package com.lzy.okgo.callback;

import android.net.Uri;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Replacement for OkGo's FileCallback (OkGo is not served): the callback and converter of a
 * download saved for a media Uri.
 */
public abstract class FileCallback {
    public final Uri uri;

    /**
     * OkGo's FileCallback takes a folder and file name; this stub takes a Uri.
     */
    public FileCallback(Uri uri) {
        this.uri = uri;
    }

    /** Turns the response into the body handed to onSuccess(...). */
    public abstract Object convertResponse(Response response) throws Exception;

    public abstract void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed);

    public abstract void onError(Call call, Response response, Exception e);

    public abstract void onSuccess(Object body, Call call, Response response);
}
