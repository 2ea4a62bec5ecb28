/*
 * Callbacks for reporting a change in loading state and completion.
 */
package app.statusbar;

public interface LoadCallback {
    void notifyLoading(final boolean loading);

    void notifyDone();
}
