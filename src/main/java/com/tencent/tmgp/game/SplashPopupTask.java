/*
 * Runnable that shows the loading splash: it inflates the load layout into a full-screen
 * PopupWindow stored in Launcher.popupWindow, swaps the activity content for an empty full-size
 * LinearLayout used as its anchor, and shows the popup. It then spins the gear image with the
 * rotation animation and sets layoutState to DT_SPLASH_LAYOUT.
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

class SplashPopupTask implements Runnable {

	final Launcher launcher;
	
	SplashPopupTask(Launcher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public void run() 
	{
		// Inflate layout
		LayoutInflater layoutInflater = (LayoutInflater) launcher.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.load, null);

		// Create popup
		Launcher.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// Add layout
		LinearLayout custLayout = new LinearLayout(Launcher.instance);
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		Launcher.instance.setContentView(custLayout, layoutParams);

		// Show popup
		Launcher.popupWindow.showAtLocation(custLayout, Gravity.NO_GRAVITY, 0, 0);
		Launcher.popupWindow.update();
		
		// Start animation of the loading image (gear icon)
		Animation rotation = AnimationUtils.loadAnimation(popupView.getContext(), R.anim.rotation);
		// With an infinite repeat count the gear keeps turning for as long as the popup is up.
		rotation.setRepeatCount(Animation.INFINITE);
		ImageView loadImage = (ImageView) popupView.findViewById(R.id.gear);
		loadImage.startAnimation(rotation);
		
		launcher.layoutState = Launcher.LayoutState.DT_SPLASH_LAYOUT;
	}
}
