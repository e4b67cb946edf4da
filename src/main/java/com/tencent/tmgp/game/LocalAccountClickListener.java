/*
 * Handles the local-account button of the account conflict dialog: it shows a toast, calls
 * WGPlatform.WGSwitchUser(false) and logs out through clearLogin when that call returns false.
 */
package com.tencent.tmgp.game;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tencent.msdk.api.WGPlatform;

class LocalAccountClickListener implements DialogInterface.OnClickListener {
    final LoginManager owner;

    LocalAccountClickListener(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(owner.activity, "选择使用本地账号", Toast.LENGTH_LONG).show();
        if (!WGPlatform.WGSwitchUser(false)) {
            owner.clearLogin();
        }
    }
}
