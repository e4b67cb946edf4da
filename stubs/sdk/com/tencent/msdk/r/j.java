package com.tencent.msdk.r;

import android.util.Log;

/** Stand-in for MSDK's log helper: both methods write to the Android log. */
public class j {
    public static void a(Object o) {
        Log.d("MSDK", String.valueOf(o));
    }

    public static void c(String msg) {
        Log.d("MSDK", msg);
    }
}
