/*
 * Runs the game-data download as a ProgressTask and keeps the download popup up to date while it
 * runs. onPreExecute takes the launcher's wake lock, resets the progress bar and starts a
 * ProgressHandler loop that repaints the texts every 100 ms, and onPostExecute hands over to
 * handleResult. On DT_OK the task clears Launcher.downloadTask and moves on to the game; otherwise
 * it shows a storage or network error dialog whose listeners exit or retry. Either way the repaint
 * loop is stopped, and the wake lock is released if Launcher.instance is still the launcher seen
 * at construction.
 */
package com.tencent.tmgp.game;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.ProgressBar;

import com.tencent.tmgp.sbk14.download.Downloader;
import com.tencent.tmgp.sbk14.download.ProgressTask;

class DownloadTask extends ProgressTask{
	
	final Launcher launcher;
	
	Downloader downloader;
	String statusText;
	String percentText;
	Handler progressHandler = null;
	
	/**
	 * Launcher.instance at construction; handleResult compares it with the current instance and
	 * skips the wake-lock release if the instance has been replaced since.
	 */
	Launcher ownerLauncher;
	
	DownloadTask(Launcher launcher)
	{
		this.launcher = launcher;
		downloader = new Downloader(Launcher.assetsDirPath, Launcher.dataEntries, launcher.gameConfig);
		statusText = launcher.getString(R.string.downloading0);
		percentText = "0%";
		ownerLauncher = Launcher.instance;
	}
	
	@Override
	protected void onPostExecute(Integer result)
	{
		handleResult(result);
	}
	
	@Override
	protected void onPreExecute() 
	{
		launcher.wakeLock.acquire();
		downloader.setTask(this);
		
		// set progress bar to initial state
		ProgressBar progressBar = (ProgressBar)Launcher.popupWindow.getContentView().findViewById(R.id.progressBar);
		if (progressBar != null) {
			progressBar.setMax(100);
			progressBar.setProgress(0);
		}
		
		progressHandler = new ProgressHandler(this);
		// This first message starts the ProgressHandler loop, which posts itself again every 100
		// ms until handleResult removes message 0.
		progressHandler.sendEmptyMessage(0);
		super.onPreExecute();
	}
	
	@Override
	protected Integer doWork(Void... unused) 
	{		
		downloader.download(this);
		return super.doWork(unused);
	}
	
	protected void handleResult(Integer result) 
	{
        
		// Success is judged only by the downloader's own result; the Integer passed in is
		// forwarded to super.onPostExecute unchanged.
		if (Downloader.Result.DT_OK == downloader.getResult())
		{
			// Success
			Launcher.downloadTask = null;
            launcher.launchAfterDownload = true; 
            // A logged-out user goes straight to startGame; otherwise proceed runs only when
            // isReadyToProceed returns true, and nothing else happens here.
            if( LoginManager.getInstance().isLoggedOut() ) {
            	launcher.startGame();
            } else if(Launcher.instance.isReadyToProceed()) {
        		Launcher.instance.proceed();
        	}
		}
        else
        {	
        	ProgressBar progressBar = (ProgressBar)Launcher.popupWindow.getContentView().findViewById(R.id.progressBar);
			if (progressBar != null) {
				progressBar.setProgress(0);
			}
			// Error - display an error message
	        if (Downloader.Result.DT_STORAGE_ERROR == downloader.getResult())
	        {
	        	Launcher.dialogContext = launcher;
	            AlertDialog.Builder builder = new AlertDialog.Builder(Launcher.dialogContext);
	            builder.setIcon(android.R.drawable.ic_dialog_alert);
	            builder.setTitle(R.string.app_name);
	            builder.setMessage(R.string.dlg_no_storage_title);
	            builder.setNegativeButton(R.string.dlg_no_storage_close, new StorageErrorListener(this));
	            builder.show();
	        }
	        else
	        {
	        	Launcher.dialogContext = launcher;
	            AlertDialog.Builder builder = new AlertDialog.Builder(Launcher.dialogContext);
	            builder.setIcon(android.R.drawable.ic_dialog_alert);
	            builder.setTitle(R.string.app_name);
	            builder.setMessage(R.string.dlg_network_error_title);
	            builder.setNegativeButton(R.string.dlg_network_error_close, new NetworkErrorCloseListener(this));
	            builder.setPositiveButton(R.string.dlg_network_error_retry, new NetworkErrorRetryListener(this));
	            builder.show();
	        }
        }
		
		// Without this removal ProgressHandler would keep posting itself after the download has
		// ended.
		progressHandler.removeMessages(0);
		if (ownerLauncher == Launcher.instance)
			Launcher.instance.wakeLock.release();
	
		super.onPostExecute(result);
		
	}

	@Override
	public void onProgress() 
	{
		int percent = downloader.getPercent();
		
		ProgressBar progressBar = (ProgressBar)Launcher.popupWindow.getContentView().findViewById(R.id.progressBar);
		if (progressBar != null) {
			progressBar.setProgress(percent);
		}
		// For example a percent of 42 becomes "42%", which the next ProgressHandler tick writes
		// into the percentage view.
		percentText = Integer.toString(percent) + "%";
		
		Downloader.Stage stage = downloader.getStage();
		
		// Once the downloader reports the unzip stage the status text becomes the installing
		// string; nothing here switches it back.
		if (stage == Downloader.Stage.DT_UNZIP)
			statusText = launcher.getString(R.string.installing);
	}
}
