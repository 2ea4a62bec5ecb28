package com.lzy.okgo.utils;

/**
 * Replacement for OkGo's OkLogger (OkGo is not served).
 */
public class OkLogger {
    /**
     * OkGo prints only when logging is on.
     */
    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
