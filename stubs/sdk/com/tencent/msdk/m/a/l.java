package com.tencent.msdk.m.a;

/** Stand-in for MSDK's relation (friends, location) result: a flag and its description. */
public class l {
    public int flag;
    public String desc = "";

    @Override
    public String toString() {
        return "flag: " + flag + "; desc: " + desc;
    }
}
