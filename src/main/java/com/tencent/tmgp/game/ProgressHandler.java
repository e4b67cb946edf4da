/*
 * Repaint loop for the download popup: each message copies DownloadTask's statusText and
 * percentText into their views, sets the progress bar from the downloader's percent, and posts the
 * next message 100 ms later. The loop therefore runs about ten times a second until DownloadTask
 * removes message 0.
 */
package com.tencent.tmgp.game;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

class ProgressHandler extends Handler
{
	final DownloadTask task;
	
	ProgressHandler(DownloadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		TextView statusView = (TextView)Launcher.popupWindow.getContentView().findViewById(R.id.status);
		if (statusView != null)
			statusView.setText(task.statusText);
		TextView percentageView = (TextView)Launcher.popupWindow.getContentView().findViewById(R.id.percentage);
		if (percentageView != null)
			percentageView.setText(task.percentText);
		
		// The what value 0 must match the one handleResult removes; a message posted with any
		// other value would keep the loop running.
		task.progressHandler.sendEmptyMessageDelayed(0, 100);
		
		// Update values/progress bar
		ProgressBar progressBar = (ProgressBar)Launcher.popupWindow.getContentView().findViewById(R.id.progressBar);
    	if (progressBar != null) 
    	{
    		int percent = task.downloader.getPercent();
    		progressBar.setProgress(percent);
    	}
	}
}
