package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.msdk.MsdkCore;
import com.tencent.msdk.b.a_2;
import com.tencent.msdk.c_2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Stand-in for MSDK's WGPlatform: signs in local stand-in accounts and tells the observer
 * synchronously. Each platform has one account on the device (its open id is made on first use,
 * or is the one a platform intent last signed in); every sign-in gives it fresh tokens. The
 * signed-in account is the login record until WGLogout.
 * <p>
 * An intent from a platform app carries the extras "kind" ("wakeup": the platform app launched
 * the game, read by wakeUpFromHall; "login": the platform's login answer, read by
 * handleCallback), "platform" (int, a c_2 id) and "openid" (String). A login answer may also carry
 * "code" (int, the platform's result code, e.g. 1001 QQ or 2002 WeChat cancelled): a non-zero code
 * signs nobody in and is passed to the observer as a LoginRet with that flag and platform, leaving
 * the login record as it was; code 0 (or none) signs the open id in.
 * <p>
 * Lifecycle calls and onActivityResult are kept in lastCall, WGSetPermission in permission.
 */
public class WGPlatform {
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_PLATFORM = "platform";
    public static final String EXTRA_OPENID = "openid";
    public static final String EXTRA_CODE = "code";
    public static final int NO_RECORD = 1004;
    public static final int DIFFERENT_ACCOUNT = 3003;
    public static WGPlatformObserver observer;
    public static String lastCall = "";
    public static int permission;
    private static final Map<Integer, String> openIds = new HashMap<>();
    private static LoginRet record;
    /** The launch account of a wakeup that found a different account signed in. */
    private static LoginRet pending;

    public static void Initialized(Activity activity, MsdkBaseInfo info) {
        MsdkCore.getInstance().init(activity, info.qqAppId, info.wxAppId);
    }

    public static void WGSetPermission(int value) {
        permission = value;
    }

    public static void WGSetObserver(WGPlatformObserver value) {
        observer = value;
    }

    /** A platform signs in its device account; ePlatform_None answers with the login record. */
    public static void WGLogin(a_2 platform) {
        if (platform == a_2.ePlatform_None) {
            notifyLogin();
        } else {
            // No QQ or WeChat app opens and the player is asked nothing, whereas MSDK hands the
            // login to the platform app and hears back from it later.
            String openId = openIds.get(platform.a());
            signIn(account(platform.a(), openId != null ? openId : newId()));
        }
    }

    public static void WGQrCodeLogin(a_2 platform) {
        // No QR code is shown, so this is exactly WGLogin, unlike MSDK, which shows a code to scan
        // with the platform app on another device.
        WGLogin(platform);
    }

    public static boolean WGIsPlatformInstalled(a_2 platform) {
        Context context = MsdkCore.getInstance().getContext();
        String pkg = platform == a_2.ePlatform_QQ ? "com.tencent.mobileqq"
                : platform == a_2.ePlatform_Weixin ? "com.tencent.mm" : null;
        if (context == null || pkg == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void WGGetLoginRecord(LoginRet ret) {
        if (record == null) {
            ret.flag = NO_RECORD;
            ret.desc = "no login record";
            return;
        }
        ret.flag = 0;
        ret.desc = "";
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.token = new Vector<>(record.token);
    }

    public static void WGLogout() {
        record = null;
        pending = null;
    }

    /** Signs in the pending launch account (true) or keeps the local record (false); false if there is none. */
    public static boolean WGSwitchUser(boolean switchToLaunchUser) {
        LoginRet chosen = switchToLaunchUser ? pending : record;
        pending = null;
        if (chosen == null) {
            return false;
        }
        signIn(chosen);
        return true;
    }

    /**
     * A platform launch: with no record or the same account it signs that account in (flag 0),
     * with a different account kept it holds the launch account for WGSwitchUser (flag 3003).
     */
    public static boolean wakeUpFromHall(Intent intent) {
        if (!isFromPlatform(intent, "wakeup") || intent.getStringExtra(EXTRA_OPENID) == null) {
            return false;
        }
        LoginRet launch = account(intent.getIntExtra(EXTRA_PLATFORM, 0), intent.getStringExtra(EXTRA_OPENID));
        WakeupRet ret = new WakeupRet();
        ret.platform = launch.platform;
        if (record == null || (record.platform == launch.platform && record.open_id.equals(launch.open_id))) {
            openIds.put(launch.platform, launch.open_id);
            record = launch;
        } else {
            pending = launch;
            ret.flag = DIFFERENT_ACCOUNT;
            ret.desc = "different account";
        }
        if (observer != null) {
            observer.OnWakeupNotify(ret);
        }
        return true;
    }

    /** A platform's login answer signs in its account, or passes on the platform's failure code. */
    public static void handleCallback(Intent intent) {
        if (!isFromPlatform(intent, "login")) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_CODE, 0);
        int platform = intent.getIntExtra(EXTRA_PLATFORM, 0);
        String openId = intent.getStringExtra(EXTRA_OPENID);
        if (code != 0) {
            LoginRet ret = new LoginRet();
            ret.flag = code;
            ret.platform = platform;
            ret.desc = "platform answered " + code;
            if (observer != null) {
                observer.OnLoginNotify(ret);
            }
        } else if (openId != null) {
            signIn(account(platform, openId));
        }
    }

    public static boolean IsDifferentActivity(Activity activity) {
        return activity != MsdkCore.getInstance().getActivity();
    }

    public static void onPause() {
        lastCall = "onPause";
    }

    public static void onResume() {
        lastCall = "onResume";
    }

    public static void onStop() {
        lastCall = "onStop";
    }

    public static void onRestart() {
        lastCall = "onRestart";
    }

    public static void onDestory(Activity activity) {
        lastCall = "onDestory";
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastCall = "onActivityResult " + requestCode + " " + resultCode;
    }

    private static boolean isFromPlatform(Intent intent, String kind) {
        if (intent == null || !kind.equals(intent.getStringExtra(EXTRA_KIND))) {
            return false;
        }
        int platform = intent.getIntExtra(EXTRA_PLATFORM, 0);
        return platform == c_2.a || platform == c_2.b_3;
    }

    /** QQ gets tokens of type 1 (access) and 2 (pay), WeChat 3 (access) and 5 (refresh). */
    private static LoginRet account(int platform, String openId) {
        LoginRet ret = new LoginRet();
        ret.flag = 0;
        ret.platform = platform;
        ret.open_id = openId;
        ret.pf = (platform == c_2.b_3 ? "qq" : "wechat") + "-android";
        ret.pf_key = newId();
        long now = System.currentTimeMillis() / 1000;
        boolean qq = platform == c_2.b_3;
        // Expiries are fixed here, 7200 s (2 hours) and 30 × 86400 s (30 days) from now, whereas
        // MSDK takes them from the platform's answer.
        ret.token.add(new TokenRet(qq ? 1 : 3, newId(), now + 7200));
        ret.token.add(new TokenRet(qq ? 2 : 5, newId(), now + 30 * 86400));
        return ret;
    }

    private static void signIn(LoginRet account) {
        openIds.put(account.platform, account.open_id);
        record = account;
        notifyLogin();
    }

    private static void notifyLogin() {
        LoginRet ret = new LoginRet();
        WGGetLoginRecord(ret);
        if (observer != null) {
            observer.OnLoginNotify(ret);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
