/*
 * Guest button handler set by LoginPopupTask: applies LoginManager's test configuration, then
 * calls proceed only when isReadyToProceed returns true.
 */
package com.tencent.tmgp.game;

import android.view.View;

class GuestLoginListener implements View.OnClickListener
{
	final LoginPopupTask task;

	GuestLoginListener(LoginPopupTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(View view) 
	{
        LoginManager.getInstance().setTestConfig();
        if(Launcher.instance.isReadyToProceed()) {
            Launcher.instance.proceed();
        }
	}
}
