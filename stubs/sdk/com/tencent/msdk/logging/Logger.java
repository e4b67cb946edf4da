package com.tencent.msdk.logging;

import android.util.Log;

/** Stand-in for MSDK's logger: writes to the Android log. */
public class Logger {
    public static void debug(String msg) {
        Log.d("MSDK", msg);
    }

    public static void warn(String msg) {
        Log.w("MSDK", msg);
    }
}
