/*
 * Animation listener that hides the LMWebView's progress view once the animation ends; start and
 * repeat are ignored, so the bar stays visible while the animation runs.
 */
package app.statusbar;

import android.view.View;
import android.view.animation.Animation;

import jse.edu.cn.cloudCourse.support.web.LMWebView;

public class WebViewFadeListener implements Animation.AnimationListener {
    public final LMWebView webView;

    public WebViewFadeListener(LMWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        this.webView.binding.progress.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
