/*
 * Update button of InitTask's update dialog: dismisses the current popup, sets layoutState to
 * DT_DOWNLOAD_LAYOUT and starts the download, the same steps InitTask takes for DT_DOWNLOAD_ASSET
 * but without its isReadyToProceed check.
 */
package com.tencent.tmgp.game;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener
{
	final InitTask task;
	
	UpdateConfirmListener(InitTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Show "Download" popup
		task.launcher.dismissPopup();
		task.launcher.layoutState = Launcher.LayoutState.DT_DOWNLOAD_LAYOUT;
		Launcher.instance.startDownload();
	}
	
}
