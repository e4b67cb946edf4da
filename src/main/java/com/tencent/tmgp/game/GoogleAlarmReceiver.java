/*
 * Broadcast receiver whose class name DownloaderGoogle returns from j(); each broadcast is passed
 * along with the DownloaderGoogle class to the downloader library's c.a, and a
 * NameNotFoundException from that call is only printed.
 */
package com.tencent.tmgp.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class GoogleAlarmReceiver extends BroadcastReceiver 
{
    @Override
    public void onReceive(Context context, Intent intent)
	{
		try 
		{
			com.google.android.vending.expansion.downloader.c.a(context, intent, DownloaderGoogle.class);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
    }
}
