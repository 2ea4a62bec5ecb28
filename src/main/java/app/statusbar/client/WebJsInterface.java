/*
 * Carries the Activity and the CourseWebView it was built with as final fields, and declares no
 * methods that page scripts could call.
 */
package app.statusbar.client;

import android.app.Activity;

import app.statusbar.CourseWebView;

/**
 * 网页脚本以"myyd"访问的对象
 */
public class WebJsInterface {
    public final Activity activity;
    public final CourseWebView webView;

    public WebJsInterface(Activity activity, CourseWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
