package jse.edu.cn.cloudCourse.support.web;

import android.os.Bundle;

import app.base.BaseActivity;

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
        if (!webView.goBackIfPossible()) {
            super.onBackPressed();
        }
    }
}
