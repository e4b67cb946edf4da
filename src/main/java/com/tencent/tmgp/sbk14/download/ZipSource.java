/*
 * One archive to extract, with its target directory, its path, and whether it comes from the asset
 * manager or from a file. openStream() returns a ZipInputStream over it, or null after logging any
 * failure. closeStream() closes the stream and, for internal assets, deletes dirPath/zipPath.
 */
package com.tencent.tmgp.sbk14.download;

import android.util.Log;

import com.tencent.tmgp.game.Launcher;

import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

public class ZipSource {
	
	private String dirPath;
	private String zipPath;
	private Launcher.AssetSource location;
	
	public ZipSource(String dir, String path, Launcher.AssetSource type) {
		dirPath = dir;
		zipPath = path;
		location = type;		
	}
	
	public String getDirPath() {
		return dirPath;
	}
	
	public ZipInputStream openStream() {
		try {
			FileInputStream inputStream;
			if (location == Launcher.AssetSource.DT_INTERNAL_ASSETS) {
				inputStream = Launcher.getAssetManager().openFd(zipPath).createInputStream();
			} else {
				inputStream = new FileInputStream(zipPath);
			}
			if (inputStream != null) {
				return new ZipInputStream(inputStream);
			}
		} catch (Exception e) {
			Log.e("open", "Exception = " + e.getMessage() + e.getCause());
		}
		return null;
	}
	
	public void closeStream(ZipInputStream stream) {
		try {
			stream.close();
		} catch (Exception e) {
			Log.e("open", "Exception = " + e.getMessage() + e.getCause());
		}
		
		if (location == Launcher.AssetSource.DT_INTERNAL_ASSETS) {
			Downloader.deleteFile(dirPath + "/" + zipPath);
		}
	}
}
