/*
 * Empty type; AppBarOffsetListener casts instances to AppBarStateHolder to store flags.
 */
package app.ui.callback;

public interface AppBarStateSource
{

}
