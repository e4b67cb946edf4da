package com.tencent.tmselfupdatesdk.a;

/** Stand-in for the self-update SDK's update info: status (UPDATE or NO_UPDATE), forced flag, sizes, texts. */
public class a_2 {
    public static final int UPDATE = 0;
    public static final int NO_UPDATE = 1;
    private final int status;
    private final int forced;
    private final long size;
    private final long extraSize;
    private final String info;
    private final String message;

    public a_2(int status, int forced, long size, long extraSize, String info, String message) {
        this.status = status;
        this.forced = forced;
        this.size = size;
        this.extraSize = extraSize;
        this.info = info;
        this.message = message;
    }

    public int a() {
        return status;
    }

    public int b() {
        return forced;
    }

    public long c() {
        return size;
    }

    public long d() {
        return extraSize;
    }

    public String e() {
        return info;
    }

    public String f() {
        return message;
    }
}
