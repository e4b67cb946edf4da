/*
 * Switches the launcher to the main screen the same way as the loading task: the main layout is
 * inflated into a full-screen popup stored in Launcher.popupWindow, and an empty layout becomes
 * the activity content. The popup is shown only when the native side reports that the GL view
 * exists, but layoutState becomes DT_DOWNLOAD_LAYOUT in both cases.
 */
package com.tencent.tmgp.game;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

class MainLayoutTask implements Runnable {
    final Launcher launcher;

    MainLayoutTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        LayoutInflater layoutInflater = (LayoutInflater) launcher.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.main, null);

        Launcher.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(Launcher.instance);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.setMargins(0, 0, 0, 0);

        Launcher.instance.setContentView(layout, params);

        // The popup can only be shown once the GL view exists
        if (launcher.nativeIsGLViewCreated()) {
            Launcher.popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
            Launcher.popupWindow.update();
        }

        launcher.layoutState = Launcher.LayoutState.DT_DOWNLOAD_LAYOUT;
    }
}
