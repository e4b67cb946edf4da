/*
 * Receives the result of binding a user with XG push: on success it sets the tag for the bound
 * platform and removes the other one, and on failure it logs the error and reports it.
 */
package com.tencent.msdk.push;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPush4Msdk;
import com.tencent.msdk.MsdkCore;
import com.tencent.msdk.quality.QualityReport;
import com.tencent.msdk.report.EventReporter;
import com.tencent.msdk.tools.MsdkLog;

import java.util.HashMap;

class UserBindCallback implements XGIOperateCallback {
    /**
     * Account type passed from bindAccount; only WX_PLATFORM and QQ_PLATFORM change tags in
     * onSuccess.
     */
    final int bindType;
    final PushRegistrar registrar;

    UserBindCallback(PushRegistrar registrar, int bindType) {
        this.registrar = registrar;
        this.bindType = bindType;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        MsdkLog.debug("register user success, token:" + data);
        if (this.bindType == MsdkCore.WX_PLATFORM) {
            // The opposite tag is deleted before the new one is set, so switching between QQ and
            // WX leaves only the current platform's tag.
            XGPush4Msdk.deleteTag(this.registrar.context, "QQ");
            XGPush4Msdk.setTag(this.registrar.context, "WX");
            return;
        }
        if (this.bindType == MsdkCore.QQ_PLATFORM) {
            XGPush4Msdk.deleteTag(this.registrar.context, "WX");
            XGPush4Msdk.setTag(this.registrar.context, "QQ");
        }
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        // Same reporting as a failed device registration, but under the bindXGUser event and the
        // regXGUser quality name.
        MsdkLog.error("register user failed, errCode:" + errCode + ", msg:" + msg);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("msg", msg);
        extra.put("errcode", errCode + "");
        EventReporter.getInstance().report("bindXGUser", extra, true);
        HashMap<String, String> datas = new HashMap<>();
        datas.put("param_FailCode", QualityReport.toFailCode(errCode) + "");
        datas.put("msdk_logic_error", "0");
        QualityReport.report("regXGUser", 0, false, datas, true);
    }
}
