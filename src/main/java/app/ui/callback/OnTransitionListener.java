/*
 * Callback for state changes on a ViewHost; implementers receive the host plus the previous and
 * new ViewState after each transition completes.
 */
package app.ui.callback;

import app.ui.host.ViewHost;
import app.ui.state.ViewState;

public interface OnTransitionListener {

    /**
     * Notifies that a transition between two states was done.
     * @param viewHost the {@link ViewHost} that had the transition
     * @param from the starting state of the transition
     * @param to the ending state of the transition
     */
    public void onTransition(ViewHost viewHost, ViewState from, ViewState to);

}
