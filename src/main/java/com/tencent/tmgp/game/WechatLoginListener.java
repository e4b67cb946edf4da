/*
 * Button handler set by LoginPopupTask; a click calls loginWeChat on the task's launcher.
 */
package com.tencent.tmgp.game;

import android.view.View;

class WechatLoginListener implements View.OnClickListener
{
	final LoginPopupTask task;

	WechatLoginListener(LoginPopupTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(View view) 
	{
		task.launcher.loginWeChat();
	}
}
