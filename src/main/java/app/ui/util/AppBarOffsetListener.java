/*
 * Turns AppBarLayout offset changes into expanded and collapsed flags written onto the object
 * given at construction. That object must be an AppBarStateHolder, or the cast fails.
 */
package app.ui.util;

import com.google.android.material.appbar.AppBarLayout;

import app.ui.appbar.AppBarStateHolder;
import app.ui.callback.AppBarStateSource;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AppBarStateSource listener;

    public AppBarOffsetListener(AppBarStateSource listener)
    {
        this.listener = listener;
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {

        boolean expanded = (verticalOffset >= 0);
        // The offset is 0 when fully open and negative while scrolling; collapsed means it reached
        // minus the scroll range, e.g. a range of 300 with an offset of -300.
        boolean collapsed = (layout.getTotalScrollRange() + verticalOffset <= 0);

        AppBarStateHolder holder = (AppBarStateHolder) listener;
        holder.expanded = expanded;
        holder.collapsed = collapsed;
    }
}
