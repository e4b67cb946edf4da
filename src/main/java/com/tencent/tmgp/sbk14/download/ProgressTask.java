/*
 * Background task base whose doInBackground hands off to doWork, which returns 1 unless
 * overridden. Subclasses supply onProgress, which Downloader calls when percent changes and when
 * extraction starts.
 */
package com.tencent.tmgp.sbk14.download;

import android.os.AsyncTask;

public abstract class  ProgressTask extends AsyncTask<Void, Void, Integer> {
	public abstract void onProgress();

	@Override
	protected Integer doInBackground(Void... params){
		return doWork(params);
	}
	
	protected Integer doWork(Void... params){
		return 1;
	}
}
