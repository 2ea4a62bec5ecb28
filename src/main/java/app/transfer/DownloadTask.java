/*
 * OkGo file callback that saves a download into a given file and reports the outcome.
 * convertResponse streams the whole response body into the file and returns it. On failure the
 * error callback gets a fixed connection message. On success the Uri held by the callback is
 * broadcast to the media scanner and a success toast appears. The progress and start hooks do
 * nothing, and every hook does nothing when context or callback is null.
 */
package app.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.prefs.ToastUtils;
import app.statusbar.SaveFailureCallback;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;

import jse.edu.cn.cloudCourse.app.base.MyApplication;

public final class DownloadTask extends FileCallback
{

    public final Context context;
    public final ErrorCallback callback;
    public final File file;


    public DownloadTask(Uri uri, Context context, ErrorCallback callback, File file) {

        super(uri);
        this.context = context;
        this.callback = callback;
        this.file = file;
    }

    /**
     * 把响应内容写入保存的文件
     */
    @Override
    public Object convertResponse(Response response) throws IOException
    {
        // The Okio sink is closed by try-with-resources even when writing fails; an IOException
        // from the write propagates out of convertResponse.
        try (BufferedSink sink = Okio.buffer(Okio.sink(file)))
        {
            sink.writeAll(response.body().source());
        }
        return file;
    }

    @Override
    public void onError(Call call, Response response, Exception e)
    {
        if(context!=null&&callback!=null)
        {
            callback.onError("连接服务器失败");
        }
    }

    @Override
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed)
    {
        if(context!=null&&callback!=null)
        {
            // 下载进度不做处理
        }
    }

    @Override
    public void onSuccess(Object body, Call call, Response response)
    {
        if(context!=null&&callback!=null)
        {
                    // The callback must be a SaveFailureCallback, whose uri is the one scanned;
                    // any other ErrorCallback subclass throws ClassCastException here.
                    SaveFailureCallback saveCallback = (SaveFailureCallback) this.callback;
                    // 通知媒体库扫描已保存的文件
                    MyApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveCallback.uri));
                    ToastUtils.show(MyApplication.instance, "保存成功");
        }

    }

    public void onStart(BaseRequest request)
    {
        if(context!=null&&callback!=null)
        {
            // 下载开始时不做处理
        }
    }
}
