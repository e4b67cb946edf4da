package com.tencent.msdk.stat.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MSDK's API call tracker: each call is kept in calls, e.g. "end MSDKUpdate 0 0". */
public class ApiTracker {
    public static final List<String> calls = new ArrayList<>();

    public static synchronized void begin(String api) {
        calls.add("begin " + api);
    }

    public static synchronized void end(String api, int result, int detail) {
        calls.add("end " + api + " " + result + " " + detail);
    }
}
