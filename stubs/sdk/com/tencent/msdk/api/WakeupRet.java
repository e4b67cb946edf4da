package com.tencent.msdk.api;

/** Stand-in for MSDK's wakeup result: flag 0 same or new account, 3003 a different account is kept. */
public class WakeupRet {
    public int flag;
    public String desc = "";
    public int platform;

    @Override
    public String toString() {
        return "flag: " + flag + "; desc: " + desc + "; platform: " + platform;
    }
}
