/*
 * Dialog button handler that closes the launcher activity and then terminates the process through
 * System.exit(0).
 */
package com.tencent.tmgp.game;

import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener
{
	final Launcher launcher;

	QuitClickListener(Launcher launcher)
	{
		this.launcher = launcher;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        launcher.finish();
        System.exit(0);
	}
}
