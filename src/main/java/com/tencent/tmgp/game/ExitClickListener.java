/*
 * Dialog button handler that finishes the launcher activity and then ends the whole process with
 * System.exit(0).
 */
package com.tencent.tmgp.game;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
	final Launcher launcher;
	ExitClickListener(Launcher launcher)
	{
		this.launcher = launcher;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
        launcher.finish();
        System.exit(0);			
	}

}
