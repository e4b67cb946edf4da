/*
 * Collects ZipSource objects and adds their sizes into totalSize, which unzipSources uses as the
 * percent denominator. Each size is read when its source is added: the asset descriptor length for
 * internal assets, File.length() otherwise. A file must therefore be complete when it is added,
 * since File.length() gives 0 for a missing file. A failed size lookup is only logged, and the
 * source stays listed without adding to the total.
 */
package com.tencent.tmgp.sbk14.download;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Log;

import com.tencent.tmgp.game.Launcher;

import java.io.File;
import java.util.ArrayList;

public class ZipSourceList {
	private long totalSize;
	private ArrayList<ZipSource> sources;
	
	public ZipSourceList() {
		totalSize = 0;
		sources = new ArrayList<>();
	}
	
	public void addSource(String dirPath, String zipPath, Launcher.AssetSource source) {
		sources.add(new ZipSource(dirPath, zipPath, source));
		
		try
		{
			if (source == Launcher.AssetSource.DT_INTERNAL_ASSETS) {
				AssetManager assetMgr = Launcher.getAssetManager();
				AssetFileDescriptor fileDescriptorZip = assetMgr.openFd(zipPath);
				totalSize += fileDescriptorZip.getLength();
				fileDescriptorZip.close();
			} else {
				File f = new File(zipPath);
				totalSize += f.length();
			}
		} catch (Exception e) {
			Log.e("AddAssetsInfo", e.getMessage() + " " + e.getCause());
		}
	}
	
	public ZipSource getSource(int index) {
		return sources.get(index);
	}
	
	public long getTotalSize() {
		return totalSize;
	}
	
	public int size() {
		return sources.size();
	}
}
