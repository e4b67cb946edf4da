package com.tencent.msdk.push;

import com.tencent.msdk.push.storage.TokenStore;
import com.tencent.msdk.tools.StringChecks;

/**
 * Stand-in for MSDK's token fetch: waits up to PushHelper.timeoutMillis for a device token to
 * appear in TokenStore, then calls onToken(token), or onNoToken() when none came.
 */
public class TokenFetchThread extends Thread {
    private final PushHelper.TokenCallback callback;

    public TokenFetchThread(PushHelper.TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + PushHelper.timeoutMillis;
        String token = TokenStore.getToken();
        while (StringChecks.isEmpty(token) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            token = TokenStore.getToken();
        }
        if (StringChecks.isEmpty(token)) {
            callback.onNoToken();
        } else {
            callback.onToken(token);
        }
    }
}
