package com.tencent.msdk.tools;

/** Stand-in for MSDK's string helper. */
public class StringChecks {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
