/*
 * Handles the neutral button of the account conflict dialog: it shows a toast, calls
 * WGPlatform.WGSwitchUser(true) and calls clearLogin when that call returns false.
 */
package com.tencent.tmgp.game;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tencent.msdk.api.WGPlatform;

class PullAccountClickListener implements DialogInterface.OnClickListener {
    final LoginManager owner;

    PullAccountClickListener(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(owner.activity, "选择使用拉起账号", Toast.LENGTH_LONG).show();
        if (!WGPlatform.WGSwitchUser(true)) {
            owner.clearLogin();
        }
    }
}
