package com.tencent.msdk.tools;

import android.util.Log;

/** Stand-in for MSDK's log: writes to the Android log. */
public class MsdkLog {
    public static void debug(String msg) {
        Log.d("MSDK", msg);
    }

    public static void warn(String msg) {
        Log.w("MSDK", msg);
    }

    public static void error(String msg) {
        Log.e("MSDK", msg);
    }
}
