package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import jse.edu.cn.cloudCourse.support.web.ScrollWebView;

/**
 * View references for the web page layout. Each stored field is final, required non-null, and
 * assigned once in the constructor. Callers must pass every view the constructor lists, although
 * only back, close, header, full-screen bar, progress, refresh, title and web view are kept.
 */
public final class WebPageBinding {
    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final LinearLayout fullscreenLayout;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView title;

    @NonNull
    public final ScrollWebView webView;

    public WebPageBinding(
            View rootView,
            @NonNull ImageView backImage,
            @NonNull ImageView closeImage,
            @NonNull ImageView optionImage,
            @NonNull TextView optionText,
            @NonNull View errorView,
            @NonNull LinearLayout actionLayout,

            @NonNull ConstraintLayout headerLayout,
            @NonNull LinearLayout fullscreenLayout,
            @NonNull ProgressBar progress,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TextView title,
            @NonNull ScrollWebView webView
    ) {
        this.backImage=backImage;
        this.closeImage=closeImage;
        this.headerLayout=headerLayout;
        this.fullscreenLayout = fullscreenLayout;
        this.progress = progress;
        this.refreshLayout = refreshLayout;
        this.title = title;
        this.webView = webView;
    }
}
