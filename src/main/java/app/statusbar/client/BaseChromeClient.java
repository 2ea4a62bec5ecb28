package app.statusbar.client;

import android.webkit.WebChromeClient;

/**
 * 网页的默认WebChromeClient
 */
public class BaseChromeClient extends WebChromeClient {
}
