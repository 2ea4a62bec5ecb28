/*
 * Pull-to-refresh listener that reloads the inner web view of the wrapped LMWebView on each
 * refresh gesture; the layout argument is not used here.
 */
package app.statusbar;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import jse.edu.cn.cloudCourse.support.web.LMWebView;

public class WebViewHolder implements OnRefreshListener {
    public final LMWebView webView;

    public WebViewHolder(LMWebView webView) {
        this.webView = webView;
    }

    /**
     * 下拉刷新时重新加载页面，onPageFinished结束刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.webView.webView.reload();
    }
}
