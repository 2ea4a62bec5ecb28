/*
 * Holds the root ConstraintLayout, the dot indicator and the pager of the guide screen. The
 * constructor assigns each final reference once.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import jse.edu.cn.cloudCourse.support.widget.BaseViewPager;
import jse.edu.cn.cloudCourse.support.widget.GuideDotView;

public final class GuideLayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final GuideDotView dots;

    @NonNull
    public final BaseViewPager pager;

    public GuideLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull GuideDotView dots,
            @NonNull BaseViewPager pager
    ) {
        this.rootView=rootView;
        this.dots=dots;
        this.pager=pager;
    }
}
