/*
 * Wraps the WGPlatform login SDK in a shared singleton. init registers a LoginObserver and a
 * ResultReceiver, and the next onResume requests one login with a_2.ePlatform_None. On success the
 * observer calls handleLoginRecord, which copies the open id, pf, pf key and a token into public
 * fields, sets loggedOut to false and notifies the LoginCallback. Login flags other than 0, 1001
 * and 2002, and wake-up flags other than 0, 3002, 3003 and 3004, call clearLogin, which logs out
 * of the SDK without notifying the callback. The lifecycle methods forward to the same-named
 * WGPlatform methods.
 */
package com.tencent.tmgp.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.b.a_2;
import com.tencent.msdk.c_2;
import com.tencent.msdk.m.a.l;
import com.tencent.msdk.r.j;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class LoginManager {
    public enum LoginPlatform {
        eNone,
        eWeChat,
        eQQ
    }
    /**
     * In this class onLoginReady fires from handleLoginRecord after the credential fields are
     * filled, and onLogout fires from logout().
     */
    public interface LoginCallback {
        public void onLoginReady();
        public void onLogout();
    }
    /**
     * Login and wake-up results drive the login state; the share, relation, location, feedback and
     * card notifications are turned into text and broadcast through sendResult.
     */
    public class LoginObserver implements WGPlatformObserver {
        /**
         * This initializer reads activity at construction, so the observer can only be built after
         * init has assigned activity.
         */
        private LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        @Override
        public void OnLoginNotify(LoginRet ret) {
            Log.d("TenCent", "called on login notify");

            Log.d("TenCent", "ret.flag" + Integer.toString(ret.flag));
            // Flag 0 is success. Flags 1001 and 2002 only show a toast and leave the progress
            // dialog and the SDK session untouched. Every other flag dismisses the dialog and logs
            // out.
            switch (ret.flag) {
                case 0:
                    dismissProgress();

                    // platformType is static, so the platform of the latest login or wake-up can
                    // be read without the instance.
                    platformType = ret.platform;

                    //微信 Token
                    wxToken = "";
                    // These fields are cleared first so that a result with no type-3 token leaves
                    // no stale value; when there are several type-3 tokens, the last one wins.
                    tokenExpiration = 0;

                    Vector<TokenRet> tokens = ret.token;
                    for (TokenRet token : tokens) {
                        switch (token.type) {
                            //微信票据信息
                            case 3:
                                wxToken = token.value;
                                tokenExpiration = token.expiration;
                                break;
                        }
                    }

                    Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();

                    // The notification's own open id and tokens are not copied to openId or token
                    // here. handleLoginRecord re-reads the stored record to fill them and may
                    // overwrite wxToken again.
                    handleLoginRecord();
                    break;

                case 1001:
                case 2002:
                    Toast.makeText(activity, "登录授权失败", Toast.LENGTH_LONG).show();
                    break;

                // these flags are logged and then handled like any other failure
                case -2:
                case 1002:
                case 1003:
                case 2000:
                case 2001:
                case 2004:
                    Log.d("TenCent", ret.desc);

                default:
                    dismissProgress();
                    clearLogin();
                    break;
            }
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            Log.d("TenCent", "called OnWakeupNotify");

            Log.d("TenCent", ret.toString()+":flag:"+ret.flag);
            Log.d("TenCent",ret.toString()+"desc:"+ret.desc);
            Log.d("TenCent",ret.toString()+"platform:"+ret.platform);
            platformType = ret.platform;

            // Flags 0 and 3004 are treated as a usable session, and 3003 lets the user choose
            // between the two accounts. Flag 3001 and any unlisted flag both log out.
            if (3004==ret.flag || 0==ret.flag)
            {
                Log.d("TenCent", "login success flag:"+ret.flag);
                handleLoginRecord();
            }
            else if (3002==ret.flag)
            {
                // flag 3002 needs no handling
            }
            else if (3003==ret.flag)
            {
                Log.d("TenCent", "diff account");
                showAccountConflictDialog();
            }
            else if (ret.flag == 3001)
            {
                Log.d("TenCent", "need login");
                clearLogin();
            } else {
                Log.d("TenCent", "logout");
                clearLogin();
            }
        }

        @Override
        public void OnShareNotify(ShareRet ret) {
            Log.d("TenCent", "called");

            String msg = "";
            // Flag 0 reports success. Any other flag logs desc and reports failure; both messages
            // carry the full result text.
            switch (ret.flag) {
                case 0:
                    msg = "Share success\n"+ret.toString();
                    break;
                default:
                    Log.d("TenCent", ret.desc);
                    msg = "Share faild: \n" + ret.toString();
                    break;
            }
            sendResult(msg);
        }

        @Override
        public void OnLocationNotify(l ret) {
            j.a(ret);
            sendResult(ret.toString());
        }

        @Override
        public void OnRelationNotify(l ret) {
            String msg = ret.toString();
            Log.d("TenCent", "OnRelationNotify" +msg);
            sendResult(msg);
        }

        @Override
        public void OnFeedbackNotify(int flag, String desc) {
            // Locale.CHINA fixes how %d is formatted regardless of the device locale.
            String msg = String.format(Locale.CHINA, "flag: %d; desc: %s;", flag, desc);
            j.c(msg);
            sendResult(msg);
        }

        @Override
        public void OnLocationGotNotify(LocationRet ret) {
            j.c(ret.toString());
            sendResult("flag: " + ret.flag + "\nplatform: " + ret.platform + "\nlongitude: " + ret.longitude + "\nlatitude: " + ret.latitude);
        }

        @Override
        public void OnAddWXCardNotify(CardRet ret) {
            j.c(ret.toString());
            // Success and failure send two different fixed messages, and both paths log the
            // result.
            if (ret.flag == 0) {
                sendResult("\u93bb\u6391\u5d31\u7487\u950b\u7730\u93b4\u612c\u59db");
                j.c(ret.toString());
            } else {
                sendResult("\u93bb\u6391\u5d31\u6fb6\u8fab\u89e6\u951b\u5c80\u90f4\u7f01\u71b7\u53fe\u6d60\u682d\u654a\u7487\ufffd");
                j.c(ret.toString());
            }
        }

        @Override
        public String OnCrashExtMessageNotify() {
            Log.d("TenCent", String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            // This formatter uses the device's default locale; the text returned to the SDK
            // carries the time the callback ran.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = formatter.format(curDate);
            String gameinfo = "new Upload extra crashing message for rqd1.7.8 on " + date;
            return gameinfo;
        }

        /**
         * Wraps the text in an intent with action resultAction and the extra "Result"; the
         * ResultReceiver that init registers for that action logs it. Nothing is sent while the
         * manager is null.
         */
        public void sendResult(String result) {
            if (broadcastManager != null) {
                Intent intent = new Intent(resultAction);
                intent.putExtra("Result", result);
                Log.d("TenCent", "send: " + result);
                broadcastManager.sendBroadcast(intent);
            }
        }
    }
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    static LoginManager instance = null;
    public static ProgressDialog progressDialog = null;
    public LoginCallback callback = null;
    /**
     * Written by both OnLoginNotify and OnWakeupNotify; it starts at the SDK's none value.
     */
    static public int platformType = a_2.ePlatform_None.a();
    public static String resultAction = "com.example.wegame";
    private String sdkType = "java";
    /**
     * Set by init and cleared by the next onResume, so the automatic login request goes out once
     * per init.
     */
    private boolean loginPending = false;
    /**
     * Starts true. A successful handleLoginRecord or setTestConfig sets it to false, and
     * clearLogin sets it back to true.
     */
    private boolean loggedOut = true;

    public LoginPlatform platform = LoginPlatform.eNone;
    /**
     * These identifiers are copied into MsdkBaseInfo by init, so they must be assigned before init
     * is called.
     */
    public String qqAppId = "YOUR_QQ_APP_ID";
    public String qqAppKey = "YOUR_QQ_APP_KEY";
    public String wxAppId = "YOUR_WX_APP_ID";
    public String msdkKey = "YOUR_MSDK_KEY";
    public String offerId = "YOUR_OFFER_ID";
    public String wxToken = "";
    public long tokenExpiration = 0;
    public String openId = "";
    /**
     * Holds the type-2 token value in one handleLoginRecord branch and wxToken in the other;
     * accountType and tokenKey tell the two cases apart.
     */
    public String token = "";
    public String accountType = "";
    public String tokenKey = "";
    public String pf = "";
    public String pfKey = "";
    public String loginFlag = "";
    public String accessToken = "";
    public String environment = "release";
    public BroadcastReceiver resultReceiver;
    public LocalBroadcastManager localBroadcastManager;
    public Activity activity = null;

    /**
     * Returns the shared instance, creating it on first call; init must still run before the SDK
     * is used.
     */
    static public LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public boolean isDifferentActivity(Activity activity) {
        return WGPlatform.IsDifferentActivity(activity);
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    /**
     * Unlike clearLogin, this also calls callback.onLogout so listeners learn of the logout.
     */
    public void logout() {
        clearLogin();
        if (callback != null) {
            callback.onLogout();
        }
    }

    public void loginQQ() {
        WGPlatform.WGLogin(a_2.ePlatform_QQ);
    }

    /**
     * Uses app login when the WeChat app is installed and falls back to QR-code login otherwise.
     */
    public void loginWeChat() {
        if (WGPlatform.WGIsPlatformInstalled(a_2.ePlatform_Weixin)) {
            WGPlatform.WGLogin(a_2.ePlatform_Weixin);
        } else {
            WGPlatform.WGQrCodeLogin(a_2.ePlatform_Weixin);
        }
    }

    /**
     * Fills fixed credentials and marks the session logged in without contacting the SDK or
     * calling onLoginReady.
     */
    public void setTestConfig() {
        loginFlag = "1";
        accountType = "hy_gameid";
        tokenKey = "st_dummy";
        pf = "huyu_m-2001-android";
        openId = "uin_20150909";
        token = "skey";
        pfKey = "pfKey";
        loggedOut = false;
    }

    /**
     * activity must be assigned before the LoginObserver is created, because the observer's field
     * initializer reads it.
     */
    public void init(Activity activity) {
        this.activity = activity;

        MsdkBaseInfo msdkInfo = new MsdkBaseInfo();
        msdkInfo.qqAppId = qqAppId;
        msdkInfo.qqAppKey = qqAppKey;
        msdkInfo.wxAppId = wxAppId;
        msdkInfo.msdkKey = msdkKey;
        msdkInfo.offerId = offerId;
        msdkInfo.appVersionName = "2.8.0";
        msdkInfo.appVersionCode = 280;
        WGPlatform.Initialized(this.activity, msdkInfo);
        WGPlatform.WGSetPermission(16777215);

        WGPlatform.WGSetObserver(new LoginObserver());

        localBroadcastManager = LocalBroadcastManager.getInstance(this.activity.getApplicationContext());
        resultReceiver = new ResultReceiver(this);
        localBroadcastManager.registerReceiver(resultReceiver, new IntentFilter(resultAction));

        // A launch intent that wakeUpFromHall does not accept is passed to handleCallback instead;
        // handleWakeup applies the same routing to later intents.
        boolean wakeUpResult = WGPlatform.wakeUpFromHall(activity.getIntent());
        if (wakeUpResult) {
            Log.d("TenCent", "LoginPlatform is Hall");
        } else {
            Log.d("TenCent", "LoginPlatform is not Hall");
            WGPlatform.handleCallback(activity.getIntent());
        }
        // Defers the automatic login until onResume.
        loginPending = true;
    }
    /**
     * The receiver is unregistered only if init ran, but onDestory is called either way, with
     * activity still null if init never ran.
     */
    public void destroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(resultReceiver);
        }
        WGPlatform.onDestory(activity);
    }
    public void onPause() {
        Log.d("TenCent", "WGPlatform.onPause");
        WGPlatform.onPause();
    }
    public void onResume() {
        Log.d("TenCent", "WGPlatform.onResume");
        WGPlatform.onResume();
        Log.d("TenCent", "WGPlatform.onResume test log!");
        // The flag is cleared before the login call so that later resumes do not log in again.
        if (loginPending) {
            loginPending = false;
            WGPlatform.WGLogin(a_2.ePlatform_None);
        }
    }
    public void onStop() {
        Log.d("TenCent", " WGPlatform.onStop");
        WGPlatform.onStop();
    }
    public void onRestart() {
        Log.d("TenCent", "WGPlatform.onRestart");
        WGPlatform.onRestart();
    }
    public void handleWakeup(Intent intent) {
        boolean wakeUpResult = WGPlatform.wakeUpFromHall(intent);
        if (wakeUpResult) {
            Log.d("TenCent", "LoginPlatform is Hall");
        } else {
            Log.d("TenCent", "LoginPlatform is not Hall");
            WGPlatform.handleCallback(intent);
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("TenCent", " WGPlatform.onActivityResult");
        WGPlatform.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Reads the stored login record into ret, and a nonzero flag logs out. A record whose platform
     * matches neither branch changes no fields and does not notify the callback.
     */
    public void handleLoginRecord() {
        Log.d("TenCent", " WGPlatform.letUserLogin");
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        Log.d("TenCent", "flag: " + ret.flag);
        Log.d("TenCent", "platform: " + ret.platform);
        if (0 != ret.flag) {
            Toast.makeText(activity, "UserLogin error!!!", Toast.LENGTH_LONG).show();
            Log.d("TenCent", "UserLogin error!!!");
            clearLogin();
        } else if (ret.platform == c_2.b_3) {
            // The local openId and token shadow the fields, which are assigned only after the
            // token loop. A type-1 token is skipped. With no type-2 token, token stays empty, and
            // with several, the last one wins.
            String openId = ret.open_id;
            pf = ret.pf;
            pfKey = ret.pf_key;
            String token = "";
            for (TokenRet tokenRet : ret.token) {
                switch (tokenRet.type) {
                    case 1:
                        break;
                    case 2:
                        token = tokenRet.value;
                        break;
                }
            }
            Log.d("TenCent", " Login as QQ");
            this.openId = openId;
            this.token = token;
            this.accountType = "openid";
            this.tokenKey = "kp_actoken";
            this.pf = ret.pf;
            this.pfKey = ret.pf_key;
            this.loginFlag = "1";
            loggedOut = false;
            if (callback != null) {
                callback.onLoginReady();
            }
        } else if (ret.platform == c_2.a) {
            String openId = ret.open_id;
            pf = ret.pf;
            pfKey = ret.pf_key;
            wxToken = "";
            for (TokenRet token : ret.token) {
                switch (token.type) {
                    case 3:
                        wxToken = token.value;
                        break;
                }
            }
            Log.d("TenCent", " Login as WeChat");
            this.openId = openId;
            this.token = wxToken;
            this.accountType = "hy_gameid";
            this.tokenKey = "wc_actoken";
            this.pf = ret.pf;
            this.pfKey = ret.pf_key;
            this.loginFlag = "1";
            loggedOut = false;
            if (callback != null) {
                callback.onLoginReady();
            }
        }
    }

    /**
     * Does not notify the callback; callers that need onLogout should use logout().
     */
    public void clearLogin() {
        WGPlatform.WGLogout();
        Log.d("TenCent", "WGPlatform.WGLogout()");
        loggedOut = true;
    }

    /**
     * Both buttons call WGSwitchUser: the positive one with false to keep the local account, the
     * neutral one with true to take the incoming account. A false return from either call logs
     * out.
     */
    public void showAccountConflictDialog() {
        AlertDialog.Builder itemDialog = new AlertDialog.Builder(activity);
        itemDialog.setTitle("异账号提示");
        itemDialog.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
        itemDialog.setPositiveButton("本地账号", new LocalAccountClickListener(this));
        itemDialog.setNeutralButton("拉起账号", new PullAccountClickListener(this));
        itemDialog.show();
    }
    
    /**
     * progressDialog is static and may be null; it is dismissed only while it is showing.
     */
    void dismissProgress() {
        Log.d("TenCent", " stopwaiting");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
