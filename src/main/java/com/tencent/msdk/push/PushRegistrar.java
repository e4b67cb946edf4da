/*
 * Registers the device and the logged-in user for push delivery, choosing MsdkPush or the XG push
 * library according to PushSwitch, and doing nothing when push is disabled in configuration. The
 * singleton holds the app id, key, account ext and Context set by init, which must run before
 * start, bindAccount or the callbacks use the context. start registers the device; bindAccount
 * registers the user and, on the XG path, reports the account to StatService. XG setup runs once
 * and is redone only after disable clears its flag.
 */
package com.tencent.msdk.push;

import android.content.Context;

import com.tencent.android.tpush.XGPush4Msdk;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.msdk.MsdkCore;
import com.tencent.msdk.config.ConfigUtil;
import com.tencent.msdk.switches.PushSwitch;
import com.tencent.msdk.tools.MsdkLog;
import com.tencent.msdk.tools.StringChecks;
import com.tencent.stat.StatAccount;
import com.tencent.stat.StatService;

public class PushRegistrar {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PushRegistrar instance = null;
    private String accountExt = "";
    private String appId;
    private String appKey = "";
    Context context;
    private boolean debugEnabled;
    /**
     * Set by initXg once XG configuration finishes; cleared only by disable, after which the next
     * registration repeats the setup.
     */
    private boolean initialized = false;

    public static PushRegistrar getInstance() {
        if (instance == null) {
            synchronized (PushRegistrar.class) {
                if (instance == null) {
                    instance = new PushRegistrar();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId, String appKey, String accountExt, boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        // The application Context is stored instead of the one passed in, so the singleton does
        // not hold a short-lived component.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.accountExt = accountExt;
    }

    public void disable() {
        this.initialized = false;
    }

    private void initXg() {
        if (this.initialized) {
            MsdkLog.debug("initXG have finished, no need again.");
            return;
        }
        // Default server info (null host, port 8080) is set first; a valid XG_PUSH_SERVER entry
        // then overrides it.
        XGPush4Msdk.setDebugServerInfo(this.context, null, 8080);
        if (this.debugEnabled) {
            XGPushConfig.enableDebug(this.context, true);
        }
        String xgServer = ConfigUtil.readValue(this.context, ConfigUtil.CONFIG_NAME, "XG_PUSH_SERVER");
        if (!StringChecks.isEmpty(xgServer)) {
            // The entry must split into exactly two parts: "host:9000" gives that host and port
            // 9000, "host:" yields one part because split drops trailing empty strings and keeps
            // the default, and ":9000" uses the fixed fallback host with port 9000.
            String[] servers = xgServer.split(":");
            if (servers == null || servers.length != 2) {
                MsdkLog.debug("xgpush are using xianwang environment");
            } else {
                String xgHost = servers[0];
                String xgPortStr = servers[1];
                int xgPort = 8080;
                if (!StringChecks.isEmpty(xgPortStr)) {
                    try {
                        // A port that does not parse stays at 8080.
                        xgPort = Integer.parseInt(xgPortStr);
                    } catch (NumberFormatException e) {
                        MsdkLog.warn("xgPort can't revert to Integer, it's value:" + xgPort);
                    }
                }
                if (StringChecks.isEmpty(xgHost)) {
                    xgHost = "203.0.113.10";
                }
                MsdkLog.debug("xgpush server:" + xgHost + ", port:" + xgPort);
                XGPush4Msdk.setDebugServerInfo(this.context, xgHost, xgPort);
            }
        } else {
            MsdkLog.debug("xgpush are using xianwang environment");
        }
        long accessId = 0;
        try {
            // A non-numeric appId leaves accessId at 0, which is still passed to XG below.
            accessId = Long.parseLong(this.appId);
        } catch (NumberFormatException e) {
            MsdkLog.warn("qqAppId can't revert to Long, it's value:" + accessId);
        }
        MsdkLog.debug("register init xgId:" + accessId);
        XGPush4Msdk.setQQAppId(this.context, accessId);
        XGPush4Msdk.setQQAppKey(this.context, this.appKey);
        this.initialized = true;
    }

    public void start() {
        MsdkLog.debug("PUSH: " + ConfigUtil.isPushEnabled(this.context));
        if (ConfigUtil.isPushEnabled(this.context)) {
            MsdkLog.debug("PUSH opened!");
            // When PushSwitch selects MsdkPush it takes over registration and the XG path is not
            // touched.
            if (PushSwitch.getInstance().useMsdkPush()) {
                MsdkLog.debug("register device for msdkpush");
                ((MsdkPush) MsdkPush.SINGLETON.get()).register(this.context, this.appId, this.accountExt);
                return;
            }
            registerDevice();
            return;
        }
        MsdkLog.debug("PUSH closed!");
    }

    private void registerDevice() {
        MsdkLog.debug("register device for xgpush");
        initXg();
        MsdkLog.debug("register device but no unregister");
        XGPush4Msdk.registerPush(this.context, null, new DeviceRegisterCallback(this));
    }

    private void registerUser(int accountType, String openId) {
        MsdkLog.debug("register user bind for xgpush, openid:" + openId);
        initXg();
        XGPush4Msdk.registerPush(this.context, openId, new UserBindCallback(this, accountType));
    }

    public void bindAccount(int ret, int accountType, String openId, boolean loginUserChanged) {
        MsdkLog.debug("PUSH: " + ConfigUtil.isPushEnabled(this.context));
        if (ConfigUtil.isPushEnabled(this.context)) {
            if (PushSwitch.getInstance().useMsdkPush()) {
                MsdkLog.debug("register user bind for msdkpush");
                // On the MsdkPush path only QQ and WX accounts are registered, each with its
                // platform app id from MsdkCore; other account types do nothing.
                if (accountType == MsdkCore.QQ_PLATFORM) {
                    ((MsdkPush) MsdkPush.SINGLETON.get()).register(MsdkCore.getInstance().getContext(), MsdkCore.getInstance().qqAppId, openId);
                } else if (accountType == MsdkCore.WX_PLATFORM) {
                    ((MsdkPush) MsdkPush.SINGLETON.get()).register(MsdkCore.getInstance().getContext(), MsdkCore.getInstance().wxAppId, openId);
                }
            } else if (ret == 0 || (ret == 2005 && !loginUserChanged)) {
                registerUser(accountType, openId);
                reportXgAccount(accountType, openId);
            }
        } else {
            MsdkLog.debug("PUSH Closed!");
        }
    }

    private void reportXgAccount(int accountType, String openId) {
        MsdkLog.debug("XG PUSH reporting!");
        StatAccount sa = new StatAccount(openId);
        // WX accounts are reported with type 4 and accountExt, QQ accounts with type 3 and appId;
        // any other type is reported with only the openId.
        if (accountType == MsdkCore.WX_PLATFORM) {
            sa.setAccountType(4);
            sa.setExt(this.accountExt);
        } else if (accountType == MsdkCore.QQ_PLATFORM) {
            sa.setAccountType(3);
            sa.setExt(this.appId);
        }
        StatService.reportAccount(this.context, sa);
        StatService.commitEvents(this.context, -1);
    }

    public void unregister() {
        MsdkLog.debug("cancel xg push");
        // context stays null until init runs, so this check lets unregister be called before init.
        if (this.context != null && ConfigUtil.isPushEnabled(this.context)) {
            XGPush4Msdk.unregisterPush(this.context, null);
        }
    }
}
