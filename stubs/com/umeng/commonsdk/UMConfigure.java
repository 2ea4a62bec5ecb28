package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics SDK (its served jar fails bytecode verification under
 * Robolectric): init is accepted and nothing is collected or sent.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Does nothing, unlike Umeng's init.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
