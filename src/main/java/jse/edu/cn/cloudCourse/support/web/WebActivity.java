/*
 * Hosts a full-screen LMWebView that loads the url extra. Back steps through the page's history
 * first, and a pending file-chooser request from the page is completed when a picker or the camera
 * returns.
 */
package jse.edu.cn.cloudCourse.support.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.base.BaseActivity;
import app.prefs.PrefsHelper;

/**
 * 网页页面：打开intent的"url"
 */
public class WebActivity extends BaseActivity {
    public LMWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new LMWebView(this, null);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        webView.applyQueryState(url);
        webView.getWebView().loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the view reports that it has no earlier page to return
        // to.
        if (!webView.goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    /**
     * 把选择的文件或拍摄的文件交给网页，取消时交null
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LMWebView.DelegatingChromeClient client = webView.chromeClient;
        // Codes 1205 and 1206 are camera captures and 1207 is the file picker. Any other result,
        // or a result with no waiting callback, is ignored.
        if (requestCode < 1205 || requestCode > 1207 || client.filePathCallback == null) {
            return;
        }
        Uri result = null;
        if (resultCode == RESULT_OK) {
            // A picker returns its choice in data. A capture writes to cameraFile instead, so that
            // file's FileProvider URI is passed on.
            result = requestCode == 1207 ? (data == null ? null : data.getData()) : PrefsHelper.getFileUri(this, client.cameraFile);
        }
        client.filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        // Cleared after the single answer, so a later result cannot answer the same request twice.
        client.filePathCallback = null;
    }
}
