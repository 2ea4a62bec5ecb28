/*
 * Holds the Activity passed at construction as a final field and adds no WebViewClient callbacks
 * of its own.
 */
package app.statusbar.client;

import android.app.Activity;
import android.webkit.WebViewClient;

/**
 * 网页的默认WebViewClient
 */
public class BaseWebViewClient extends WebViewClient {
    public final Activity activity;

    public BaseWebViewClient(Activity activity) {
        this.activity = activity;
    }
}
