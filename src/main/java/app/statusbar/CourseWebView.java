/*
 * A WebView subclass that applies one fixed set of settings at construction and sends every
 * loadUrl through a shared header map. It also remembers the clients and JavaScript interface it
 * is given. The platform getters for the Chrome and view clients exist only from API 26, so the
 * setters record each client in a field and the getters fall back to those fields on older
 * devices. reload is rerouted through loadUrl so a reload also carries the headers.
 */
package app.statusbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.statusbar.client.BaseChromeClient;
import app.statusbar.client.BaseWebViewClient;
import app.statusbar.client.WebJsInterface;

public class CourseWebView extends WebView {
    /**
     * Extra request headers sent with every loadUrl call; callers fill this map, and a change
     * applies from the next load on.
     */
    public final Map<String, String> headers = new HashMap<>();
    /**
     * Set only through addJavascriptInterface; the cast there means an object that is not a
     * WebJsInterface throws ClassCastException before it is registered.
     */
    public WebJsInterface javascriptInterface;
    /**
     * Mirror of the last client passed to setWebViewClient, returned by getWebViewClient below API
     * 26.
     */
    public WebViewClient viewClient;
    /**
     * Mirror of the last client passed to setWebChromeClient, returned by getWebChromeClient below
     * API 26.
     */
    public WebChromeClient chromeClient;

    public CourseWebView(Context context) {
        super(context);
        configureSettings();
    }

    public CourseWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        configureSettings();
    }

    public void setFragment(Fragment fragment) {
        if (this.javascriptInterface != null && (this.javascriptInterface instanceof WebJsInterface)) {
            new WeakReference<>(fragment);
        }
    }

    /**
     * Called from both constructors, so every instance has these settings before any page loads.
     */
    public final void configureSettings() {
        WebSettings localSetting = getSettings();
        // Keeps the platform user agent and puts " mskzkt cloudCourse " in front of it, so pages
        // can match that substring.
        localSetting.setUserAgentString(" mskzkt cloudCourse " + localSetting.getUserAgentString());
        // 提高渲染优先级
        localSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 缓存模式
        localSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启JS
        localSetting.setJavaScriptEnabled(true);
        // 设置默认编码格式
        localSetting.setDefaultTextEncodingName("UTF-8");
        // 将图片调整到适合webView的大小
        localSetting.setUseWideViewPort(true);
        // 缩放至屏幕大小
        localSetting.setLoadWithOverviewMode(true);
        // 开启应用缓存
        localSetting.setAppCacheEnabled(true);
        // 设置可以访问文件
        localSetting.setAllowFileAccess(true);
        // 支持缩放
        localSetting.setSupportZoom(true);

        // 设置数据库路径
        String databasePath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 支持插件
        localSetting.setPluginState(WebSettings.PluginState.ON);
        // 启用数据库
        localSetting.setDatabaseEnabled(true);
        // 设置数据库路径
        localSetting.setDatabasePath(databasePath);
        // 启用DOM存储
        localSetting.setDomStorageEnabled(true);
        // 设置定位的数据库路径
        localSetting.setGeolocationDatabasePath(databasePath);
        //设置可以自动打开窗口(js打开)
        localSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用地理定位
        localSetting.setGeolocationEnabled(true);
        // 设置支持多窗口
        localSetting.setSupportMultipleWindows(true);
        // 允许js自动打开窗口
        localSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启地理定位
        localSetting.setGeolocationEnabled(true);
        // 关闭内置缩放控件
        localSetting.setBuiltInZoomControls(false);
        // 支持多窗口
        localSetting.setSupportMultipleWindows(true);
        // 设置适应HTTPS和HTTP
        localSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Lets media start without a user gesture.
        localSetting.setMediaPlaybackRequiresUserGesture(false);
        // Third-party cookies are accepted for this view only, not for every WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        requestFocus();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String interfaceName) {
        // Stores the object before registering it, so it can be read back later.
        javascriptInterface = (WebJsInterface) object;
        super.addJavascriptInterface(object, interfaceName);
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Null or empty becomes an empty string, so callers such as reload never pass null to
        // loadUrl.
        return TextUtils.isEmpty(url) ? "" : url;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        // From API 26 the platform keeps the client itself; earlier releases have no such getter,
        // so the field set in setWebChromeClient is returned instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return super.getWebChromeClient();
        } else {
            return this.chromeClient;
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
        // Same API 26 split as getWebChromeClient, using the field set in setWebViewClient.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return super.getWebViewClient();
        } else {
            return this.viewClient;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadUrl(String url) {
        // Every load, including reload, uses the two-argument form so the headers map goes with
        // the request; an empty map adds nothing.
        super.loadUrl(url, headers);
    }

    @Override
    public void reload() {
        // Loads the current URL again instead of calling the platform reload, so the headers are
        // sent; with no URL loaded, getUrl returns an empty string and that is what gets loaded.
        loadUrl(getUrl());
    }

    /**
     * Goes through the overridden setters so the fallback fields stay in step with the installed
     * clients.
     */
    public void setDefaultWebClients(Activity activity) {
        setWebChromeClient(new BaseChromeClient());
        setWebViewClient(new BaseWebViewClient(activity));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Recording before delegating keeps the field equal to the platform client for the pre-26
        // getter.
        this.chromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.viewClient = client;
        super.setWebViewClient(client);
    }
}
