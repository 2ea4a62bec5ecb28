/*
 * Forwards every scroll-position change to one optional listener, after the WebView's own handling
 * has run. The listener receives the new and old horizontal and vertical offsets.
 */
package jse.edu.cn.cloudCourse.support.web;

import android.content.Context;
import android.util.AttributeSet;

import app.statusbar.CourseWebView;

/**
 * 把滚动通知给ScrollListener的WebView
 */
public class ScrollWebView extends CourseWebView {
    public ScrollListener scrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Keeps a single listener and replaces any earlier one; passing null stops forwarding. Because
     * it takes a ScrollListener, it overloads rather than overrides View's method of the same
     * name.
     */
    public void setOnScrollChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
