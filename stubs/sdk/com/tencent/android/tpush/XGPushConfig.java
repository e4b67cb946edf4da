package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for XG push's settings: the debug flag, kept in debug. */
public class XGPushConfig {
    public static boolean debug;

    public static void enableDebug(Context context, boolean enabled) {
        debug = enabled;
    }
}
