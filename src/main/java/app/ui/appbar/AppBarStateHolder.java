/*
 * Mutable flags for whether an app bar is fully expanded or fully collapsed.
 */
package app.ui.appbar;

import app.ui.callback.AppBarStateSource;

public class AppBarStateHolder implements AppBarStateSource {
    public boolean expanded;
    public boolean collapsed;
}
