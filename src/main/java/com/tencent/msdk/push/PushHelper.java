/*
 * Supplies a push token to callers and picks an application Context for push code.
 */
package com.tencent.msdk.push;

import android.content.Context;

import com.tencent.msdk.MsdkCore;
import com.tencent.msdk.push.storage.TokenStore;
import com.tencent.msdk.tools.StringChecks;

public class PushHelper {
    static String cachedToken = "";
    static long timeoutMillis = 10000;

    public interface TokenCallback {
        void onNoToken();

        void onToken(String str);
    }

    /**
     * A non-empty token saved in TokenStore is handed to the callback at once on the caller's
     * thread; otherwise a TokenFetchThread is started with the callback, so the callback may run
     * later.
     */
    public static void requestToken(TokenCallback callback) {
        String cachedTokenSaved = TokenStore.getToken();
        if (!StringChecks.isEmpty(cachedTokenSaved)) {
            callback.onToken(cachedTokenSaved);
        } else {
            new TokenFetchThread(callback).start();
        }
    }

    /**
     * Prefers HttpPushService's context, then MsdkCore's; returns null only when neither is set.
     */
    public static Context getAppContext() {
        if (HttpPushService.context != null) {
            return HttpPushService.context;
        }
        if (MsdkCore.getInstance().getContext() != null) {
            return MsdkCore.getInstance().getContext();
        }
        return null;
    }
}
