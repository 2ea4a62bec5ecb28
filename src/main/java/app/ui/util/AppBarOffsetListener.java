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
    public void onOffsetChanged(AppBarLayout layout, int i2) {

        boolean bool2 = (i2 >= 0);
        boolean bool1 = (layout.getTotalScrollRange() + i2 <= 0);

        AppBarStateHolder holder = (AppBarStateHolder) listener;
        holder.expanded = bool2;
        holder.collapsed = bool1;
    }
}
