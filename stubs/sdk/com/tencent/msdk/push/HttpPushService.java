package com.tencent.msdk.push;

import android.content.Context;

/** Stand-in for MSDK's HTTP push service: only the context it runs in (null until set). */
public class HttpPushService {
    public static Context context;
}
