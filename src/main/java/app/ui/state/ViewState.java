/*
 * Empty class with no state or behaviour of its own.
 */
package app.ui.state;

public class ViewState {
}
