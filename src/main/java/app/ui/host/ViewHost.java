/*
 * Empty marker interface with no methods to implement.
 */
package app.ui.host;

public interface ViewHost {
}
