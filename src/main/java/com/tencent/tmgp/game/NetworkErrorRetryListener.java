/*
 * Retry button of DownloadTask's network-error dialog: clears the dialog context and
 * Launcher.downloadTask before calling startDownload, so startDownload no longer finds the failed
 * task set.
 */
package com.tencent.tmgp.game;

import android.content.DialogInterface;

class NetworkErrorRetryListener implements DialogInterface.OnClickListener
{
	final DownloadTask task;
	
	NetworkErrorRetryListener(DownloadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		Launcher.dialogContext = null;
		Launcher.downloadTask = null;
		Launcher.instance.startDownload();
	}
	
}
