/*
 * Close button of DownloadTask's storage-error dialog: clears Launcher.dialogContext, finishes
 * Launcher.instance and ends the process with System.exit(0).
 */
package com.tencent.tmgp.game;

import android.content.DialogInterface;

class StorageErrorListener implements DialogInterface.OnClickListener
{
	final DownloadTask task;
	
	StorageErrorListener(DownloadTask task)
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
