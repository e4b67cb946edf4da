/*
 * Receives the outcome of the XG device registration started by PushRegistrar.registerDevice:
 * success is only logged, while a failure is logged and reported both as a bindXGDevice event and
 * as a failed regXGDev quality record.
 */
package com.tencent.msdk.push;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.msdk.quality.QualityReport;
import com.tencent.msdk.report.EventReporter;
import com.tencent.msdk.tools.MsdkLog;

import java.util.HashMap;

class DeviceRegisterCallback implements XGIOperateCallback {
    final PushRegistrar registrar;

    DeviceRegisterCallback(PushRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        MsdkLog.debug("register device success, token:" + data);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        MsdkLog.error("register device failed, errCode:" + errCode + ", msg:" + msg);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("msg", msg);
        extra.put("errcode", errCode + "");
        EventReporter.getInstance().report("bindXGDevice", extra, true);
        // Both reports carry the error code; the quality record converts it through
        // QualityReport.toFailCode and sets msdk_logic_error to 0.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("param_FailCode", QualityReport.toFailCode(errCode) + "");
        datas.put("msdk_logic_error", "0");
        QualityReport.report("regXGDev", 0, false, datas, true);
    }
}
