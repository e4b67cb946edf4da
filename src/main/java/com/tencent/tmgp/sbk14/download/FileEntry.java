/*
 * Holds one package's name, URL and sizes. startOffset is where the package begins in the list's
 * combined byte count, compressedSize is its download size, and expectedSize is the size reported
 * by the server size list. Downloader keeps the expected and compressed sizes between runs in the
 * info file named zip_infos_<index>.bin.
 */
package com.tencent.tmgp.sbk14.download;

public class FileEntry {
	private String fileName;
	private String url;
	private String infoFileName;
	private long startOffset;
	private long expectedSize;
	private long compressedSize;
	
	public FileEntry(String name, String address, int index) {
		startOffset = 0;
		expectedSize = 0;
		compressedSize = 0;
		
		fileName = name;
		url = address;
		// index is the entry's position in its EntryList.
		infoFileName = "zip_infos_" + index + ".bin";
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getInfoFileName() {
		return infoFileName;
	}
	
	public long getStartOffset() {
		return startOffset;
	}
	
	public void setStartOffset(long offset) {
		startOffset = offset;
	}
	
	public long getExpectedSize() {
		return expectedSize;
	}
	
	public void setExpectedSize(long size) {
		expectedSize = size;
	}
	
	public long getCompressedSize() {
		return compressedSize;
	}
	
	public void setCompressedSize(long size) {
		compressedSize = size;
	}
}
