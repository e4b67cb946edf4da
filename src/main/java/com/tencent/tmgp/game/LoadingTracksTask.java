/*
 * Switches the launcher to the track-loading screen by inflating load_tracks into a full-screen
 * popup and anchoring it on an empty layout that becomes the activity content. It then spins the
 * gear image without end and records the new layout state. The task shares the static
 * Launcher.popupWindow with MainLayoutTask, and each run replaces the reference held there.
 */
package com.tencent.tmgp.game;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

class LoadingTracksTask implements Runnable {
    final Launcher launcher;

    LoadingTracksTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        LayoutInflater layoutInflater = (LayoutInflater) launcher.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.load_tracks, null);

        Launcher.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(Launcher.instance);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.setMargins(0, 0, 0, 0);

        // The empty layout replaces the activity's content and serves only as the anchor whose
        // window the popup attaches to.
        Launcher.instance.setContentView(layout, params);

        Launcher.popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
        Launcher.popupWindow.update();

        Animation rotation = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotation);
        // INFINITE keeps the gear turning for as long as the view shows the animation.
        rotation.setRepeatCount(Animation.INFINITE);

        ImageView image = (ImageView) view.findViewById(R.id.gear);
        image.startAnimation(rotation);

        launcher.layoutState = Launcher.LayoutState.DT_LOADING_TRACKS_LAYOUT;
    }
}
