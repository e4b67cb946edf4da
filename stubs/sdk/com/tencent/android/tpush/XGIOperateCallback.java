package com.tencent.android.tpush;

/** Stand-in for XG push's answer to a register call. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
