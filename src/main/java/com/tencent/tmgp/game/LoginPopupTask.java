/*
 * Runnable that puts up the login screen: it inflates the midas_login layout into a full-screen
 * PopupWindow stored in Launcher.popupWindow, replaces the activity content with an empty
 * full-size LinearLayout that serves as its anchor, and wires the three buttons to
 * MobileQqLoginListener, WechatLoginListener and GuestLoginListener. layoutState becomes
 * DT_MIDAS_LOGIN_LAYOUT even when the popup is not shown.
 */
package com.tencent.tmgp.game;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

class LoginPopupTask implements Runnable {

	final Launcher launcher;
	
	LoginPopupTask(Launcher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public void run() 
	{
		// Inflate layout
		LayoutInflater layoutInflater = (LayoutInflater) launcher.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so its size comes from the MATCH_PARENT values given to the
		// PopupWindow.
		View popupView = layoutInflater.inflate(R.layout.midas_login, null);

		// Create popup
		Launcher.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// Add layout
		LinearLayout custLayout = new LinearLayout(Launcher.instance);
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		// Replacing the content view drops whatever the activity showed before; the new layout
		// serves only as the anchor for showAtLocation.
		Launcher.instance.setContentView(custLayout, layoutParams);

		// Show popup
		if (launcher.nativeIsGLViewCreated()) {
			Launcher.popupWindow.showAtLocation(custLayout, Gravity.NO_GRAVITY, 0, 0);
			Launcher.popupWindow.update();
		}
		
        launcher.mobileQqButton = (Button) popupView.findViewById(R.id.midas_btn_mobileqq);
        launcher.wechatButton = (Button) popupView.findViewById(R.id.midas_btn_wechat);
        launcher.guestButton = (Button) popupView.findViewById(R.id.midas_btn_guest);
		
        launcher.mobileQqButton.setOnClickListener(new MobileQqLoginListener(this));
        launcher.wechatButton.setOnClickListener(new WechatLoginListener(this));
        launcher.guestButton.setOnClickListener(new GuestLoginListener(this));
        
        launcher.layoutState = Launcher.LayoutState.DT_MIDAS_LOGIN_LAYOUT;    
	}
}
