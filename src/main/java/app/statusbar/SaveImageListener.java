/*
 * Acts on the image menu choice. Item 0 saves the image, starting by inserting a new JPEG row into
 * MediaStore. It then either decodes a base64 string and writes it to that entry's file path, or
 * downloads a network URL. The download builds an OkGo CacheCall by hand, resolves the cache mode
 * and adds validation headers from a cached copy. It then makes an OkHttp call and enqueues it
 * with DownloadTask as callback and converter. Item 1 opens the decoded QR text in WebActivity,
 * and save errors end as toasts through SaveFailureCallback.
 */
package app.statusbar;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import app.prefs.PrefsHelper;
import app.prefs.ToastUtils;
import app.transfer.DownloadConstants;
import app.transfer.DownloadTask;

import com.lzy.okgo.adapter.CacheCall;
import com.lzy.okgo.adapter.NetworkCallback;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.exception.CacheException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.OkLogger;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import jse.edu.cn.cloudCourse.app.base.MyApplication;
import jse.edu.cn.cloudCourse.support.web.WebActivity;

public final class SaveImageListener implements DialogInterface.OnClickListener {
    public final ImageMenuHandler menu;
    public final Context context;
    public final String source;
    /**
     * Decoded QR text; null when the menu had only the save item, and read only by item 1.
     */
    public final String qrText;

    public SaveImageListener(ImageMenuHandler menu, Context context, String source, String qrText) {
        this.menu = menu;
        this.context = context;
        this.source = source;
        this.qrText = qrText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // menu is set once in the constructor; this fails early with NullPointerException if it
        // was passed as null.
        Objects.requireNonNull(menu);
        switch (which) {
            case 0 /**保存图片*/: {
                // Names carry the local time to the second, so two saves in the same second get
                // the same display name.
                final String name = new SimpleDateFormat("'SXS_'yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The MediaStore row is inserted before any other check; insert may return null,
                // which ends the save just below.
                final Uri uri = context.getContentResolver().insert(contentUri, values);
                final SaveFailureCallback failureCallback = new SaveFailureCallback(menu, uri);
                int downloadFlag = DownloadConstants.DEFAULT_STATE;
                // An empty source or a failed insert ends the click quietly, with no toast.
                if (TextUtils.isEmpty(source) || uri == null) {
                    return;
                }
                // The entry's file path is used both for the base64 write and, as file, by
                // DownloadTask; an empty path leaves file null and makes the FileOutputStream
                // below fail, so the base64 branch reports failure.
                String path = PrefsHelper.getFilePath(context, uri);
                File file = !TextUtils.isEmpty(path) ? new File(path) : null;
                boolean isUrl = false;
                try {
                    // Only the parse matters: any string that java.net.URL rejects is treated as
                    // inline data and takes the branch below.
                    new URL(source);
                    isUrl = true;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (!isUrl) {
                    String toast = "";
                    boolean success = false;
                    // Inline data must contain both "base64" and a comma; only the text after the
                    // first comma is decoded.
                    if (source.contains("base64") && source.contains(",")) {
                        String base64Str = source.substring(source.indexOf(",") + 1);
                        byte[] bytes = base64Str.getBytes(StandardCharsets.UTF_8);
                        byte[] decode = Base64.decode(bytes, Base64.DEFAULT);
                        // decodeByteArray returns null for bytes that are not an image, and the
                        // compress check below turns that into failure.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        // success starts true and is cleared by any failed step that follows.
                        success = true;
                        try {
                            FileOutputStream out = new FileOutputStream(path);
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                try {
                                    out.flush();
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    success = false;
                                }
                            } else {
                                success = false;
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            success = false;
                        }
                        toast = success ? "" : "base64格式保存失败";
                    } else {
                        toast = "链接解析失败";
                    }
                    if (success) {
                        // On success a media-scan broadcast is sent for the inserted URI and a
                        // toast is shown; on failure the chosen message goes through the callback.
                        MyApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, failureCallback.uri));
                        ToastUtils.show(MyApplication.instance, "保存成功");
                        return;
                    }
                    failureCallback.onError(toast);
                    return;
                }
                // From here the OkGo call is assembled by hand; DownloadTask serves as both
                // callback and converter, so it receives and writes the response.
                BaseRequest request = new GetRequest(source);
                request.tag = context;
                DownloadTask task = new DownloadTask(uri, context, failureCallback, file);
                request.callback = task;
                request.converter = task;
                CacheCall call = new CacheCall(request);
                // Guards the single-use call: running the same CacheCall twice throws
                // IllegalStateException.
                synchronized (call) {
                    if (call.executed) {
                        throw new IllegalStateException("Already executed.");
                    }
                    call.executed = true;
                }
                call.callback = task;
                // onStart runs before the cache key, mode and headers are filled in, with the
                // request object the call holds.
                task.onStart(call.baseRequest);

                BaseRequest callRequest = call.baseRequest;
                // The cache key defaults to the base URL plus query parameters, and a missing
                // cache mode becomes NO_CACHE, which skips the whole cache block.
                if (callRequest.cacheKey == null) {
                    callRequest.cacheKey = HttpUtils.createUrlFromParams(callRequest.baseUrl, callRequest.params.urlParamsMap);
                }
                if (callRequest.cacheMode == null) {
                    callRequest.cacheMode = CacheMode.NO_CACHE;
                }
                CacheMode cacheMode = callRequest.cacheMode;
                if (cacheMode != CacheMode.NO_CACHE) {
                    //从缓存读取
                    final CacheManager cacheManager = CacheManager.INSTANCE;
                    String key = callRequest.cacheKey;
                    // The cache table is read under the manager's lock; unlock sits in finally so
                    // a failing lookup still releases it.
                    cacheManager.lock.lock();
                    CacheEntity cacheEntity;
                    try {
                        cacheEntity = cacheManager.table.get(key);
                    } finally {
                        cacheManager.lock.unlock();
                    }
                    call.cacheEntity = cacheEntity;
                    if (cacheEntity != null) {
                        final long cacheTime = call.baseRequest.cacheTime;
                        long now = System.currentTimeMillis();
                        boolean isExpiry = false;
                        // DEFAULT compares localExpire with now, while other modes add cacheTime
                        // and treat -1 as never expiring; for example, localExpire 1000, cacheTime
                        // 500 and now 1600 give 1500 < 1600, so the entry is marked expired.
                        if (cacheMode == CacheMode.DEFAULT) {
                            // 默认模式缓存时间以系统时间为准
                            if (cacheEntity.localExpire < now) {
                                isExpiry = true;
                            }
                        } else {
                            // 其他模式缓存时间以传入失效时间为准
                            if (cacheTime != -1 && cacheEntity.localExpire + cacheTime < now) {
                                isExpiry = true;
                            }
                        }
                        if (isExpiry) {
                            cacheEntity.expired = true;
                        }
                    }
                    // Only DEFAULT mode turns a cached entry into conditional headers, letting the
                    // server answer 304 for an unchanged resource.
                    if (cacheEntity != null && cacheMode == CacheMode.DEFAULT) {
                        final HttpHeaders cachedHeaders = cacheEntity.responseHeaders;
                        if (cachedHeaders != null) {
                            final String eTag = cachedHeaders.headersMap.get("ETag");
                            if (eTag != null) {
                                callRequest.headers.put("If-None-Match", eTag);
                            }
                            final String lastModified = cachedHeaders.headersMap.get("Last-Modified");
                            long lastModifiedTime;
                            try {
                                // A missing or unparseable Last-Modified becomes 0 and adds no
                                // header; a valid one is reformatted as an HTTP date in GMT, with
                                // the US locale so day and month names are English.
                                lastModifiedTime = HttpHeaders.parseGMTToMillis(lastModified);
                            } catch (ParseException ex) {
                                lastModifiedTime = 0L;
                            }
                            if (lastModifiedTime > 0L) {
                                Date date = new Date(lastModifiedTime);
                                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
                                format.setTimeZone(HttpHeaders.GMT);
                                callRequest.headers.put("If-Modified-Since", format.format(date));
                            }
                        }
                    }
                }
                HttpHeaders requestHeaders = callRequest.headers;
                Request.Builder requestBuilder = new Request.Builder();
                // 设置额外的headers参数
                if (!requestHeaders.headersMap.isEmpty()) {
                    Headers.Builder headersBuilder = new Headers.Builder();
                    try {
                        for (final Map.Entry<String, String> entry : requestHeaders.headersMap.entrySet()) {
                            String headerName = entry.getKey();
                            String headerValue = entry.getValue();
                            headersBuilder.add(headerName, headerValue);
                        }
                    } catch (Exception e) {
                        // 这里捕获后不再抛出
                        OkLogger.printStackTrace(e);
                    }
                    requestBuilder.headers(headersBuilder.build());
                }
                // The final URL is rebuilt from the base URL and params and written back to the
                // request.
                String url = callRequest.url = HttpUtils.createUrlFromParams(callRequest.baseUrl, callRequest.params.urlParamsMap);
                // 设置请求方式和请求体
                requestBuilder.method("GET", null);
                Objects.requireNonNull(url, "url == null");
                if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                    url = "http:" + url.substring(3);
                } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                    url = "https:" + url.substring(4);
                }
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl == null) {
                    throw new IllegalArgumentException("unexpected url: " + url);
                }
                requestBuilder.url(httpUrl);
                requestBuilder.tag(callRequest.tag);
                Request okRequest = requestBuilder.build();
                // The OkHttp call is kept on the CacheCall for the cache branches and the enqueue
                // below.
                Call rawCall = call.baseRequest.generateCall(okRequest);
                call.rawCall = rawCall;

                // IF_NONE_CACHE_REQUEST: a fresh entry with both data and headers is delivered and
                // the method returns without a network request; otherwise a cache error is
                // reported and the request still goes out.
                if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
                    CacheException cacheError;
                    final CacheEntity entry = call.cacheEntity;
                    if (entry != null && !entry.expired) {
                        final Object data = entry.data;
                        final HttpHeaders dataHeaders = entry.responseHeaders;
                        if (data != null && dataHeaders != null) {
                            call.onSuccess(true, data, rawCall, null);
                            return;
                        }
                        cacheError = new CacheException("没有获取到缓存,或者缓存已经过期!");
                    } else {
                        cacheError = new CacheException("没有获取到缓存,或者缓存已经过期!");
                    }
                    call.onError(true, rawCall, null, cacheError);
                } else if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
                    final CacheEntity entry = call.cacheEntity;
                    if (entry != null && !entry.expired) {
                        final Object data = entry.data;
                        final HttpHeaders dataHeaders = entry.responseHeaders;
                        if (data != null && dataHeaders != null) {
                            call.onSuccess(true, data, rawCall, null);
                        } else {
                            call.onError(true, rawCall, null, new CacheException("没有获取到缓存,或者缓存已经过期!"));
                        }
                    } else {
                        call.onError(true, rawCall, null, new CacheException("没有获取到缓存,或者缓存已经过期!"));
                    }
                }
                // The retry count starts from zero before the request is queued.
                call.currentRetryCount = 0;

                // 异步执行网络请求
                final NetworkCallback callback = new NetworkCallback(call, cacheMode);
                // enqueue runs the request off the calling thread, and NetworkCallback receives
                // the response together with the resolved cache mode.
                rawCall.enqueue(callback);
                break;
            }
            case 1 /**识别二维码*/: {
                Intent intent = new Intent(context, WebActivity.class);
                // The decoded QR text goes to WebActivity under the url extra.
                intent.putExtra("url", qrText);
                context.startActivity(intent);
                break;
            }
            // Any other index does nothing.
            default:
                break;
        }
    }
}
