package com.tencent.msdk;

/** Stand-in for MSDK's platform ids, as LoginRet.platform holds them: a is WeChat, b_3 is QQ. */
public class c_2 {
    public static final int a = 1;
    public static final int b_3 = 2;
}
