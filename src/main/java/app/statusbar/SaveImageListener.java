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
    public final String tag;

    public SaveImageListener(ImageMenuHandler menu, Context context, String source, String tag) {
        this.menu = menu;
        this.context = context;
        this.source = source;
        this.tag = tag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImageMenuHandler menu = this.menu;
        Context context = this.context;
        String source = this.source;
        Objects.requireNonNull(menu);
        switch (which) {
            case 0 /**保存图片*/: {
                final String name = new SimpleDateFormat("'SXS_'yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                final Uri uri = context.getContentResolver().insert(contentUri, values);
                final SaveFailureCallback failureCallback = new SaveFailureCallback(menu, uri);
                int downloadFlag = DownloadConstants.DEFAULT_STATE;
                if (TextUtils.isEmpty(source) || uri == null) {
                    return;
                }
                String path = PrefsHelper.getFilePath(context, uri);
                File file = !TextUtils.isEmpty(path) ? new File(path) : null;
                boolean isUrl = false;
                try {
                    URL u = new URL(source);
                    isUrl = true;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (!isUrl) {
                    String toast = "";
                    boolean success = false;
                    if (source.contains("base64") && source.contains(",")) {
                        String base64Str = source.substring(source.indexOf(",") + 1);
                        byte[] bytes = base64Str.getBytes(StandardCharsets.UTF_8);
                        byte[] decode = Base64.decode(bytes, 0);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        String ph = PrefsHelper.getFilePath(context, uri);
                        success = true;
                        try {
                            FileOutputStream out = new FileOutputStream(ph);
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
                        MyApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, failureCallback.uri));
                        ToastUtils.show(MyApplication.instance, "保存成功");
                        return;
                    }
                    failureCallback.onError(toast);
                    return;
                }
                b.d.a.k.a_2 request = new b.d.a.k.b_2(source);
                request.c = context;
                DownloadTask task = new DownloadTask(uri, context, failureCallback, file);
                request.k = task;
                request.l = task;
                b.d.a.b.b_2 call = new b.d.a.b.b_2(request);
                b.d.a.c.e_2 cacheMode = b.d.a.c.e_2.DEFAULT;
                b.d.a.c.e_2 cacheMode2 = b.d.a.c.e_2.NO_CACHE;
                synchronized (call) {
                    if (call.a) {
                        throw new IllegalStateException("Already executed.");
                    }
                    call.a = true;
                }
                final b.d.a.c.e_2 cacheMode3 = cacheMode2;
                call.e = task;
                task.e(call.b_4);

                b.d.a.k.a_2 callRequest = call.b_4;
                if (callRequest.f == null) {
                    callRequest.f = b.c.a.a.a_2.j(callRequest.b_4, callRequest.h.a);
                }
                if (callRequest.e == null) {
                    callRequest.e = cacheMode2;
                }
                cacheMode2 = callRequest.e;
                if (cacheMode2 != cacheMode3) {
                    //从缓存读取
                    final b.d.a.c.d_2 cacheManager = b.d.a.c.d_2.INSTANCE;
                    String key = callRequest.f;
                    cacheManager.a.lock();
                    b.d.a.c.b_2 cacheEntity;
                    try {
                        cacheEntity = cacheManager.b.b(key);
                    } finally {
                        cacheManager.a.unlock();
                    }
                    call.d = cacheEntity;
                    final b.d.a.c.b_2 cached = call.d;
                    if (cached != null) {
                        final long cacheTime = call.b_4.g;
                        long now = System.currentTimeMillis();
                        boolean isExpiry = false;
                        if (cacheMode2 == cacheMode) {
                            // 默认模式缓存时间以系统时间为准
                            if (cached.e < now) {
                                isExpiry = true;
                            }
                        } else {
                            // 其他模式缓存时间以传入失效时间为准
                            if (cacheTime != -1 && cached.e + cacheTime < now) {
                                isExpiry = true;
                            }
                        }
                        if (isExpiry) {
                            cached.f = true;
                        }
                    }
                    callRequest = call.b_4;
                    final b.d.a.c.b_2 cachedEntry = call.d;
                    if (cachedEntry != null && cacheMode2 == cacheMode) {
                        final b.d.a.j.a_2 cachedHeaders = cachedEntry.c;
                        if (cachedHeaders != null) {
                            final String eTag = cachedHeaders.a.get("ETag");
                            if (eTag != null) {
                                callRequest.i.b("If-None-Match", eTag);
                            }
                            final String lastModified = cachedHeaders.a.get("Last-Modified");
                            long lastModifiedTime;
                            try {
                                lastModifiedTime = b.d.a.j.a_2.a(lastModified);
                            } catch (ParseException ex) {
                                lastModifiedTime = 0L;
                            }
                            if (lastModifiedTime > 0L) {
                                Date date = new Date(lastModifiedTime);
                                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
                                format.setTimeZone(b.d.a.j.a_2.b_4);
                                callRequest.i.b("If-Modified-Since", format.format(date));
                            }
                        }
                    }
                }
                Objects.requireNonNull(call.b_4);
                b.d.a.k.a_2 baseRequest = call.b_4;
                Objects.requireNonNull(baseRequest);
                b.d.a.k.b_2 getRequest = (b.d.a.k.b_2) baseRequest;
                b.d.a.j.a_2 requestHeaders = getRequest.i;
                Request.Builder requestBuilder = new Request.Builder();
                // 设置额外的headers参数
                if (!requestHeaders.a.isEmpty()) {
                    Headers.Builder headersBuilder = new Headers.Builder();
                    try {
                        for (final Map.Entry<String, String> entry : requestHeaders.a.entrySet()) {
                            String headerName = entry.getKey();
                            String headerValue = entry.getValue();
                            headersBuilder.add(headerName, headerValue);
                        }
                    } catch (Exception ex2) {
                        // 这里捕获后不再抛出
                        b.d.a.l.a_2.a(ex2);
                    }
                    requestBuilder.headers(headersBuilder.build());
                }
                final String url = getRequest.a = b.c.a.a.a_2.j(getRequest.b_4, getRequest.h.a);
                // 设置请求方式和请求体
                requestBuilder.method("GET", null);
                String url2 = url;
                Objects.requireNonNull(url2, "url == null");
                if (url2.regionMatches(true, 0, "ws:", 0, 3)) {
                    url2 = "http:" + url2.substring(3);
                } else if (url2.regionMatches(true, 0, "wss:", 0, 4)) {
                    url2 = "https:" + url2.substring(4);
                }
                HttpUrl httpUrl = HttpUrl.parse(url2);
                if (httpUrl == null) {
                    throw new IllegalArgumentException("unexpected url: " + url2);
                }
                requestBuilder.url(httpUrl);
                requestBuilder.tag(getRequest.c);
                Request okRequest = requestBuilder.build();
                Call rawCall = call.b_4.a(okRequest);
                call.c = rawCall;

                if (cacheMode2 == b.d.a.c.e_2.IF_NONE_CACHE_REQUEST) {
                    b.d.a.g.a_2 cacheError;
                    final b.d.a.c.b_2 entry = call.d;
                    if (entry != null && !entry.f) {
                        final Object data = entry.d;
                        final b.d.a.j.a_2 dataHeaders = entry.c;
                        if (data != null && dataHeaders != null) {
                            call.c(true, data, rawCall, null);
                            return;
                        }
                        cacheError = new b.d.a.g.a_2("没有获取到缓存,或者缓存已经过期!");
                    } else {
                        cacheError = new b.d.a.g.a_2("没有获取到缓存,或者缓存已经过期!");
                    }
                    call.b(true, rawCall, null, cacheError);
                } else if (cacheMode2 == b.d.a.c.e_2.FIRST_CACHE_THEN_REQUEST) {
                    final b.d.a.c.b_2 entry = call.d;
                    if (entry != null && !entry.f) {
                        final Object data = entry.d;
                        final b.d.a.j.a_2 dataHeaders = entry.c;
                        if (data != null && dataHeaders != null) {
                            call.c(true, data, rawCall, null);
                        } else {
                            call.b(true, rawCall, null, new b.d.a.g.a_2("没有获取到缓存,或者缓存已经过期!"));
                        }
                    } else {
                        call.b(true, rawCall, null, new b.d.a.g.a_2("没有获取到缓存,或者缓存已经过期!"));
                    }
                }
                call.f = 0;

                // 异步执行网络请求
                rawCall = call.c;
                final b.d.a.b.a_2 callback = new b.d.a.b.a_2(call, cacheMode2);
                rawCall.enqueue(callback);
                break;
            }
            case 1 /**识别二维码*/: {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", tag);
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
