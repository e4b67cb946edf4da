package com.tencent.msdk.b;

/** Stand-in for MSDK's platform enum; a() gives the platform id (the ids of com.tencent.msdk.c_2). */
public enum a_2 {
    ePlatform_None(0),
    ePlatform_Weixin(1),
    ePlatform_QQ(2);

    private final int id;

    a_2(int id) {
        this.id = id;
    }

    public int a() {
        return id;
    }
}
