package com.tencent.tmselfupdatesdk;

/** Stand-in for the self-update SDK's listener for the app store (YYB) download. */
public interface c {
    void a(String pkg, int code, int errorCode, String msg);

    void a(String pkg, long current, long total);
}
