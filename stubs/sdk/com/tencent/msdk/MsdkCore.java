package com.tencent.msdk;

import android.app.Activity;
import android.content.Context;

/** Stand-in for MSDK's core: the activity, context and app ids that WGPlatform.Initialized gives it. */
public class MsdkCore {
    public static final int QQ_PLATFORM = c_2.b_3;
    public static final int WX_PLATFORM = c_2.a;
    private static final MsdkCore instance = new MsdkCore();
    public String qqAppId;
    public String wxAppId;
    private Activity activity;
    private Context context;

    public static MsdkCore getInstance() {
        return instance;
    }

    /** Called by WGPlatform.Initialized. */
    public void init(Activity activity, String qqAppId, String wxAppId) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.qqAppId = qqAppId;
        this.wxAppId = wxAppId;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }
}
