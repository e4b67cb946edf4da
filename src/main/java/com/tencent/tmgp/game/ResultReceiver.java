/*
 * Logs the "Result" text that LoginObserver.sendResult broadcasts. LoginManager.init registers
 * this receiver for resultAction, and destroy unregisters it.
 */
package com.tencent.tmgp.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ResultReceiver extends BroadcastReceiver {
    final LoginManager owner;

    ResultReceiver(LoginManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extract data included in the Intent
        String message = intent.getExtras().getString("Result");
        Log.d("TenCent", message);
    }
}
