/*
 * Guide page button handler: on click it calls GuideActivity.markGuideShown and then
 * GuideActivity.enterMain, in that order, with the adapter's activity.
 */
package app.welcome;

import android.view.View;

import jse.edu.cn.cloudCourse.app.welcome.GuideActivity;

/**
 * 用户引导页面的按钮点击回调
 */
public class GuideButtonClickListener implements View.OnClickListener {
    public final GuideActivity.GuidePageAdapter host;

    public GuideButtonClickListener(GuideActivity.GuidePageAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        GuideActivity.markGuideShown(host.activity);
        GuideActivity.enterMain(host.activity);
    }
}
