/*
 * Ordered list of FileEntry objects plus a total byte count, which Downloader sets after sizing
 * the entries and uses as the download percent denominator. Each added entry gets its list
 * position, which names its info file.
 */
package com.tencent.tmgp.sbk14.download;

import java.util.ArrayList;

public class EntryList {
	private long totalSize;
	private ArrayList<FileEntry> entries;
	
	public EntryList() {
		totalSize = 0;
		entries = new ArrayList<>();
	}
	
	public void addEntry(String fileName, String url) {
		entries.add(new FileEntry(fileName, url, entries.size()));
	}
	
	public FileEntry getEntry(int index) {
		return entries.get(index);
	}
	
	public void setTotalSize(long s) {
		totalSize = s;
	}
	
	public long getTotalSize() {
		return totalSize;
	}
	
	public int size() {
		return entries.size();
	}
	
	public void clear() {
		entries.clear();
	}
}
