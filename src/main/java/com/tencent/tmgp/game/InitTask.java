/*
 * Decides at startup what the launcher does next: the background step asks
 * Launcher.instance.determineNextAction, and the UI-thread step acts on the answer. Depending on
 * it the task starts or proceeds into the game, asks whether to update the game data, starts the
 * download, shows a download that is still running, or just hides the loading view. In every case
 * it finally sets launcher.initTask to null.
 */
package com.tencent.tmgp.game;

import android.app.AlertDialog;
import android.os.AsyncTask;

class InitTask extends AsyncTask
{
	final Launcher launcher;
	
	/**
	 * Written by the background step and read in onPostExecute; onPreExecute resets it to
	 * DT_DO_NOTHING, which matches none of the first three branches.
	 */
	private Launcher.NextAction pendingAction;
	
	InitTask(Launcher launcher)
    {
	    super();
	    this.launcher = launcher;
    }
	@Override
	protected Object doInBackground(Object[] params){
		return checkStatus((Void[])params);
	}

	@Override
	protected void onPostExecute(Object param){
		handleInitResult((Integer)param);
	}
	
	
	@Override
	protected void onPreExecute()
	{
		pendingAction = Launcher.NextAction.DT_DO_NOTHING;
	}

	protected Integer checkStatus(Void... arg)
	{		
		pendingAction = Launcher.instance.determineNextAction();
		// The returned value is not inspected; handleInitResult relies only on pendingAction.
		return Integer.valueOf(1);
	}

	protected void handleInitResult(Integer integer)
	{
        
        if (pendingAction == Launcher.NextAction.DT_INIT_GAME)
        {
        	launcher.launchAfterDownload = true; 
        	
        	if(LoginManager.getInstance().isLoggedOut()) {
        		launcher.startGame();
        	}        		
        	else if(Launcher.instance.isReadyToProceed()) {
        		Launcher.instance.proceed();
        	}
        }
        else if (pendingAction == Launcher.NextAction.DT_SHOW_UPDATE_DIALOG)
        {
        	// Ask whether to update the game data
            AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.dlg_gamedataupdate_available);
            builder.setNegativeButton(R.string.dlg_gamedataupdate_to_game, new UpdateDeclineListener(this));
            builder.setPositiveButton(R.string.dlg_gamedataupdate_do_update, new UpdateConfirmListener(this));
            launcher.hideLoading();
            builder.show();
        }
        else if (pendingAction == Launcher.NextAction.DT_DOWNLOAD_ASSET)
        {
        	// When not ready, no download starts here and only initTask is cleared.
        	if(Launcher.instance.isReadyToProceed()) {
        		// Show "Download" dialog
                launcher.dismissPopup();
                launcher.layoutState = Launcher.LayoutState.DT_DOWNLOAD_LAYOUT;
        		Launcher.instance.startDownload();
        	}
        }
        else if (Launcher.downloadTask != null)
        {
        	// a download is still running: show its progress again
        	launcher.dismissPopup();
            launcher.layoutState = Launcher.LayoutState.DT_DOWNLOAD_LAYOUT;
        	Launcher.downloadTask.onProgress();
        }
        else
        {
        	launcher.hideLoading();
        }
		
        launcher.initTask = null;
	}
}
