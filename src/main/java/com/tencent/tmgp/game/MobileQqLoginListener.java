/*
 * Button handler set by LoginPopupTask; a click calls loginQq on the task's launcher.
 */
package com.tencent.tmgp.game;

import android.view.View;

class MobileQqLoginListener implements View.OnClickListener
{
	final LoginPopupTask task;
	
	MobileQqLoginListener(LoginPopupTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(View view) 
	{
		task.launcher.loginQq();
	}
}
