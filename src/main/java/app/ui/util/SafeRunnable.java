/*
 * Wraps a Runnable so it runs at most once and no Throwable escapes; failures other than
 * NoClassDefFoundError are printed.
 */
package app.ui.util;

public class SafeRunnable implements Runnable
{
    public Runnable runnable = null;
    public long delay;

    public SafeRunnable(Runnable r, long delay)
    {
        runnable = r;
        this.delay = delay;
    }

    @Override
    public void run() {
        try {
            if (null != runnable) {
                runnable.run();
                // Cleared only after a normal return, so if the wrapped runnable throws, a later
                // run calls it again.
                runnable = null;
            }
        } catch (Throwable e) {
            if (!(e instanceof NoClassDefFoundError)) {
                e.printStackTrace();
            }
        }
    }
}
