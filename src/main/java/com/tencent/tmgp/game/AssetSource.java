/*
 * Base for classes that take data from the app's assets as a file descriptor range. loadAsset
 * opens the asset through Launcher.assetManager and passes its descriptor, start offset and length
 * to setSource, which subclasses override; the base setSource only logs an error and returns true.
 */
package com.tencent.tmgp.game;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;

public abstract class AssetSource {
	protected AssetSource(Activity context) {
			
	}
	
	/**
	 * The boolean returned here becomes loadAsset's result.
	 */
	protected boolean setSource(FileDescriptor fd, long offset, long length) {	
		Log.e("FatCat", "wrong call to setSource");
		return true;
	}
	
	protected boolean setAssetSource(String path) {
		return loadAsset(path);
	}
	/**
	 * Returns false after logging when openFd yields null or throws IOException.
	 */
	protected boolean loadAsset(String path) {
		final AssetManager assetManager = Launcher.assetManager;			

		AssetFileDescriptor assetFd;
		try {
			assetFd = assetManager.openFd(path);
			if (assetFd != null) {
				final long offset = assetFd.getStartOffset();
				final long length = assetFd.getLength();
				// The descriptor is closed once setSource returns, as MediaPlayer allows.
				final boolean set = setSource(assetFd.getFileDescriptor(), offset, length);
				assetFd.close();
				return set;
			} else {
				Log.e("FatCat", "File not found in Java:" + path);
			}
		} catch (IOException e) {
			Log.e("FatCat", "Error: " + e.getMessage() + " " + e.getCause());
		}
		
		return false;
	}
}
