package com.tencent.android.tpush;

import android.content.Context;

import com.tencent.msdk.push.storage.TokenStore;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for XG push as MSDK drives it. The device's state is kept in static fields: server
 * host and port, app id and key, the registered account (null for the device alone), tags and
 * device token. Rule: registerPush fails (ERR_NOT_CONFIGURED) while the app id is 0 or the key is
 * empty; otherwise it makes the device token once, stores it in TokenStore, keeps the account and
 * answers onSuccess(token, 0).
 */
public class XGPush4Msdk {
    public static final int ERR_NOT_CONFIGURED = -1;
    public static String host;
    public static int port;
    public static long appId;
    public static String appKey;
    public static String account;
    public static String deviceToken;
    public static final Set<String> tags = new HashSet<>();

    public static void setDebugServerInfo(Context context, String serverHost, int serverPort) {
        host = serverHost;
        port = serverPort;
    }

    public static void setQQAppId(Context context, long id) {
        appId = id;
    }

    public static void setQQAppKey(Context context, String key) {
        appKey = key;
    }

    public static synchronized void registerPush(Context context, String userAccount, XGIOperateCallback callback) {
        if (appId == 0 || appKey == null || appKey.isEmpty()) {
            callback.onFail(null, ERR_NOT_CONFIGURED, "app id or key not set");
            return;
        }
        if (deviceToken == null) {
            // The token is a random UUID made on the device, not one issued by XG's push server.
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        account = userAccount;
        TokenStore.setToken(deviceToken);
        callback.onSuccess(deviceToken, 0);
    }

    /** Drops the device's registration: token, account and tags. */
    public static synchronized void unregisterPush(Context context, XGIOperateCallback callback) {
        deviceToken = null;
        account = null;
        tags.clear();
        TokenStore.setToken("");
        if (callback != null) {
            callback.onSuccess(null, 0);
        }
    }

    public static synchronized void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static synchronized void deleteTag(Context context, String tag) {
        tags.remove(tag);
    }
}
