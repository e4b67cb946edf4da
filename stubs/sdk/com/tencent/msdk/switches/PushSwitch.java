package com.tencent.msdk.switches;

/** Stand-in for MSDK's push switch: XG push unless setUseMsdkPush(true). */
public class PushSwitch {
    private static final PushSwitch instance = new PushSwitch();
    private boolean msdkPush;

    public static PushSwitch getInstance() {
        return instance;
    }

    public boolean useMsdkPush() {
        return msdkPush;
    }

    public void setUseMsdkPush(boolean msdkPush) {
        this.msdkPush = msdkPush;
    }
}
