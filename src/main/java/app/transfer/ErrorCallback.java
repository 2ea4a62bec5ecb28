/*
 * Receives a human-readable message when a download fails.
 */
package app.transfer;

public abstract class ErrorCallback
{
    public abstract void onError(String message);
}
