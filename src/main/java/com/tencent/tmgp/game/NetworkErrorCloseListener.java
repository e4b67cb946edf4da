/*
 * Close button of DownloadTask's network-error dialog: clears Launcher.dialogContext, finishes the
 * launcher and ends the process with System.exit(0).
 */
package com.tencent.tmgp.game;

import android.content.DialogInterface;

class NetworkErrorCloseListener implements DialogInterface.OnClickListener
{
	final DownloadTask task;
	
	NetworkErrorCloseListener(DownloadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		Launcher.dialogContext = null;
        Launcher.instance.finish();
        System.exit(0);
	}
	
}
