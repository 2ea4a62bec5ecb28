package app.statusbar;

import jse.edu.cn.cloudCourse.support.web.LMWebView;

public class WebViewHolder implements b.f.a.a.l.b_2 {
    public final LMWebView webView;

    public WebViewHolder(LMWebView webView) {
        this.webView = webView;
    }
}
