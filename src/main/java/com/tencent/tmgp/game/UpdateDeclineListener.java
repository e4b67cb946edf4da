/*
 * Button of InitTask's update dialog that goes to the game without updating: sets
 * launchAfterDownload, then starts the game at once for a logged-out user, or else proceeds only
 * if isReadyToProceed allows; no download is started.
 */
package com.tencent.tmgp.game;

import android.content.DialogInterface;

class UpdateDeclineListener implements DialogInterface.OnClickListener
{
	final InitTask task;
	
	UpdateDeclineListener(InitTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		task.launcher.launchAfterDownload = true; 
   	    if(LoginManager.getInstance().isLoggedOut()) {
   			task.launcher.startGame();
   	    } else if(Launcher.instance.isReadyToProceed()) {
   			Launcher.instance.proceed();
   	    }
	}
}
