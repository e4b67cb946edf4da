package com.tencent.tmselfupdatesdk;

/** Stand-in for the self-update SDK's app listener: download state, download progress, check answer. */
public interface a_2 {
    void a(int code, int errorCode, String msg);

    void a(long current, long total);

    void a(com.tencent.tmselfupdatesdk.a.a_2 info);
}
