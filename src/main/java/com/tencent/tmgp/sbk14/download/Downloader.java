/*
 * Downloads a list of package files over HTTP into installPath, resuming partial files, and for
 * lists with several entries extracts them and then deletes the archives. download() drives
 * downloadEntries(), which sizes every entry and writes per-entry info files holding the expected
 * and compressed sizes. It then streams each package and registers it in zipSources, and
 * unzipSources() extracts every registered source. Progress lives in percent, stage and result,
 * which a ProgressTask reads after onProgress() calls. The loops check the task stored by
 * setTask() for cancellation. Failures reset percent and stage and record a network or storage
 * result instead of throwing.
 */
package com.tencent.tmgp.sbk14.download;

import android.content.OperationApplicationException;
import android.util.Log;

import com.tencent.tmgp.game.Launcher;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Downloader {
	/**
	 * Outcome of the current or last download() call; download() resets it to DT_NONE when it
	 * starts.
	 */
	public static enum Result {
		DT_NONE,
		DT_OK,
		DT_NETWORK_ERROR,
		DT_STORAGE_ERROR
	};
	
	/**
	 * Phase that percent refers to: fetching packages, extracting them, or idle.
	 */
	public static enum Stage {
		DT_DOWNLOAD,
		DT_UNZIP,
		DT_NONE
	};
	
	private String installPath;
	/**
	 * The caller's list; it is cleared and set to null after a successful multi-entry install or a
	 * failed extraction.
	 */
	private EntryList entries;
	/**
	 * Filled by downloadEntries with each finished package and read by unzipSources.
	 */
	private ZipSourceList zipSources;
	/**
	 * Bytes expected for the current package: the bytes already on disk plus the response's
	 * content length.
	 */
	private long totalBytes;
	/**
	 * Ranges from 0 to 100 and covers the current stage only, so it restarts at 0 when extraction
	 * begins.
	 */
	private int percent;
	private Stage stage;
	private Result result;
	private static String lastPath = null;
	/**
	 * Shared by all instances: when it is set, the next constructed Downloader empties installPath
	 * before use and clears the flag.
	 */
	private static boolean resumePending = false;
	private ProgressTask task;
	private Launcher.TextureResolution textureResolution;
	
	public Downloader(String path, EntryList entries, Launcher.TextureResolution textureResolution) {
		installPath = path;
		totalBytes = 0;
		percent = 0;
		stage = Stage.DT_NONE;
		result = Result.DT_NONE;
		task = null;
		this.entries = entries;
		zipSources = new ZipSourceList();
		this.textureResolution = textureResolution;
		
		if (resumePending) {
			resetEntries();
			resumePending = false;
		}
	}
	
	public int getPercent() {
		return percent;
	}
	
	public Stage getStage() {
		return stage;
	}
	
	public Result getResult() {
		return result;
	}
	
	public void setTask(ProgressTask t) {
		task = t;
	}
	
	/**
	 * Runs the whole job on the caller's thread. With several entries, each package is extracted,
	 * and then it and its info file are deleted. With one entry the package stays as data.zip and
	 * nothing is extracted here. If extraction fails, unzipSources has already set result.
	 */
	public void download(ProgressTask t) {
		result = Result.DT_NONE;
		if (downloadEntries(entries, t)) {
			if (entries.size() > 1) {
				if (unzipSources(zipSources, t, true)) {
					for (int i = 0; i < entries.size(); ++i) {
						FileEntry fileEntry = entries.getEntry(i);
						String fileName = installPath + "/" + fileEntry.getFileName();
						String infoFileName = installPath + "/" + fileEntry.getInfoFileName();
						deleteFile(fileName);
						deleteFile(infoFileName);
					}
					entries.clear();
					entries = null;
					result = Result.DT_OK;
					stage = Stage.DT_NONE;
					// Only the success paths reach setDownloading(false).
					Launcher.setDownloading(false);
				}
			} else {
				result = Result.DT_OK;
				stage = Stage.DT_NONE;
				Launcher.setDownloading(false);
			}
		}
	}
	
	/**
	 * Returns false only in server mode when every entry's info file exists and its first long
	 * equals the expected size just fetched. A missing or unreadable info file, or any mismatch,
	 * gives true. Outside server mode the result is always true, and true makes the caller delete
	 * every package and start again.
	 */
	private boolean needsDownload(EntryList entryList) {
		if (Launcher.useDownloadServer && Launcher.nativeCppTargetIsDistribution()) {
			long existingSize = 0;
	        for (int i = 0; i < entryList.size(); ++i) {
	            FileEntry fileEntry = entryList.getEntry(i);
	            try {
	                FileInputStream fileStream = new FileInputStream(installPath + "/" + fileEntry.getInfoFileName());
	                if (fileStream != null) {
	                    DataInputStream dataStream = new DataInputStream(fileStream);
	                    existingSize = dataStream.readLong();
	                    dataStream.close();
	                    if (existingSize != fileEntry.getExpectedSize()) {
	                        return true;
	                    }
	                }
	            } catch (IOException e) {
	                return true;
	            }
	        }
	        return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Works in two passes. The first sizes every entry and lays the entries end to end by start
	 * offset, so percent spans the whole list. The second fetches each package, resuming when the
	 * bytes on disk differ from the size saved in its info file. Any failure sets result, percent
	 * and stage and returns false.
	 */
	private boolean downloadEntries(EntryList entryList, ProgressTask t) {
		long offset = 0;
		URL url;
		stage = Stage.DT_DOWNLOAD;
		
		try {
			if (Launcher.useDownloadServer && Launcher.nativeCppTargetIsDistribution()) {
				// Server mode asks one URL for all sizes; each packN parameter carries the
				// URL-encoded file name of entry N.
				String pkgListUrlStr = Launcher.buildServerUrl(Launcher.nativeGetGameName(), "downloadSizeList");
				for (int i = 0; i < entryList.size(); ++i) {
					FileEntry fileEntry = entryList.getEntry(i);
					pkgListUrlStr += "&pack" + i + "=" +
							URLEncoder.encode(fileEntry.getFileName());
				}
				
				/* Get the pkg lists */
				HttpURLConnection conn = (HttpURLConnection) new URL(pkgListUrlStr).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				DataInputStream dataInputStream = new DataInputStream(conn.getInputStream());
				
				for (int i = 0; i < entryList.size(); ++i) {
					FileEntry fileEntry = entryList.getEntry(i);
					fileEntry.setStartOffset(offset);

					// The reply holds two lines per entry in entry order: the compressed size,
					// then the expected size. A missing or non-numeric line throws
					// NumberFormatException and ends as a network error.
					long compressSize = Long.parseLong(dataInputStream.readLine());
					fileEntry.setCompressedSize(compressSize);
					
					long expectedSize = Long.parseLong(dataInputStream.readLine());
					fileEntry.setExpectedSize(expectedSize);
					
					// Example: compressed sizes 300 and 700 give start offsets 0 and 300 and a
					// total of 1000.
					offset += compressSize;
				}
				dataInputStream.close();
				
			} else {
				// In this mode expectedSize is never set, so it stays 0 and the info files record
				// 0.
				Launcher.prepareDownload();
				for (int i = 0; i < entryList.size(); ++i) {
					FileEntry fileEntry = entryList.getEntry(i);
					fileEntry.setStartOffset(offset);
					url = new URL(fileEntry.getUrl());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					// The connection is opened only to read the Content-Length header, and closed again.
					conn.getInputStream().close();
					long contentLength = conn.getContentLength();
					fileEntry.setCompressedSize(contentLength);
					offset += contentLength;
				}
			}
			entryList.setTotalSize(offset);
			FileOutputStream fileOutputStream;
			// A single entry is always saved as data.zip whatever its file name; with several
			// entries each package keeps its own name.
			String pkgName = "data.zip";
			// When a fresh download is needed, each package is deleted and its info file is
			// rewritten with the expected size and then the compressed size.
			if (needsDownload(entryList)) {
				for (int i = 0; i < entries.size(); ++i) {
					FileEntry fileEntry = entries.getEntry(i);
					if (entryList.size() > 1) {
						pkgName = fileEntry.getFileName();
					}
					Log.v("com.tencent.tmgp.sbk14", "szFileName = " + pkgName + "\tIntallationPath = " + installPath);
					Log.v("com.tencent.tmgp.sbk14", "oldFileName = " + fileEntry.getFileName());
					deleteFile(installPath + "/" + pkgName);
					fileOutputStream = new FileOutputStream(installPath + "/" +fileEntry.getInfoFileName());
					DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
					dataOutputStream.writeLong(fileEntry.getExpectedSize());
					dataOutputStream.writeLong(fileEntry.getCompressedSize());
					dataOutputStream.close();
				}
			}
			
			for (int i = 0; i < entryList.size(); ++i) {
				FileEntry fileEntry = entryList.getEntry(i);
				if (entryList.size() > 1) {
					pkgName = fileEntry.getFileName();
				}
				String pkgPath = installPath + "/" + pkgName;
				File pkgFile = new File(pkgPath);
				long fileSize = 0;
				// Resume applies only in server mode. A non-empty package whose length equals the
				// saved compressed size is complete and is registered without being fetched.
				if (Launcher.useDownloadServer && Launcher.nativeCppTargetIsDistribution() && pkgFile != null) {
					try {
						fileSize = pkgFile.length();
						if (0 != fileSize) {
							FileInputStream fileInputStream = new FileInputStream(installPath + "/" +fileEntry.getInfoFileName());
							if (fileInputStream != null) {
								DataInputStream dataInputStream = new DataInputStream(fileInputStream);
								dataInputStream.readLong(); // expected size, not needed here
								long savedSize = dataInputStream.readLong();
								dataInputStream.close();
		
								if (fileSize == savedSize) {
									zipSources.addSource(installPath, pkgPath, Launcher.AssetSource.DT_DOWNLOADED_ASSETS);
									continue;
								}
							} else {
								fileSize = 0;
							}
						}
					} catch (IOException e) {
						// An unreadable info file falls back to a full download.
						fileSize = 0;
					}
				}
				if (0 == fileSize) {
					deleteFile(pkgPath);
					url = new URL(fileEntry.getUrl());
					fileOutputStream = new FileOutputStream(pkgFile);
				} else {
					// For a partial file, the request asks for the remainder and the output is
					// appended. Example: 4000 bytes on disk sends &from=4000.
					url = new URL(fileEntry.getUrl() + "&from=" + fileSize);
					fileOutputStream = new FileOutputStream(pkgFile, true);
				}
				
				/* Start download */
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				InputStream inputStream = conn.getInputStream();
				totalBytes = fileSize + conn.getContentLength();
				// A zero sum of bytes on disk and content length aborts the run as a network
				// error.
				if (0 == totalBytes) {
					throw new OperationApplicationException("Unable to get file size");
				}
				
				int read = 0;
				int off = 0;
				// Reads gather in a 32 KiB buffer that is flushed once it holds more than 20 KiB,
				// so every read still has at least 12 KiB of room.
				byte[] buffer = new byte[32 * 1024];
				long downloaded = 0;
				while (read != -1) {
					// Cancellation is checked before each read and is reported as a network error.
					if (task.isCancelled()) {
						throw new OperationApplicationException("Operation canceled");
					}
					read = inputStream.read(buffer, off, buffer.length - off);
					// A failed write is a storage error; a failed read falls through to the network error handler
					try {
						if (read > 0) {
							off += read;
							if (off > 20 * 1024) {
								fileOutputStream.write(buffer, 0, off);
								downloaded += off;
								off = 0;
								
								int lastPercent = percent;
								// Example: total 10000, start offset 1000, 500 bytes already on
								// disk, 500 written now. That gives 2000 * 100 / 10000 = 20 percent.
								percent = (int) ((downloaded + fileEntry.getStartOffset() + fileSize) * 100 / entryList.getTotalSize());
								if (lastPercent != percent) {
									t.onProgress();
								}
							}
						} else if (off > 0) {
							fileOutputStream.write(buffer, 0, off);

							downloaded += off;
							int lastPercent = percent;
							percent = (int) ((downloaded + fileEntry.getStartOffset() + fileSize) * 100 / entryList.getTotalSize());
							if (lastPercent != percent) {
								t.onProgress();
							}
						}
					} catch (IOException e) {
						percent = 0;
						result = Result.DT_STORAGE_ERROR;
						stage = Stage.DT_NONE;
						entryList.setTotalSize(0);
						return false;
					}
				}
				
				fileOutputStream.close();
				inputStream.close();
				// The package is registered only after it is closed, so ZipSourceList adds its
				// final length to the extraction total.
				zipSources.addSource(installPath, pkgPath, Launcher.AssetSource.DT_DOWNLOADED_ASSETS);
			} /* End of for */
			// With one entry download() extracts nothing, so the downloaded.txt stamp is written
			// here. It holds the week of the year, the year, the app version code, the day of the
			// week and the downloaded data id.
			if (1 == entryList.size()) {
				Calendar calendar = new GregorianCalendar();
				int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
				int year = calendar.get(Calendar.YEAR);
				int versionCode = Launcher.getContext().getPackageManager().getPackageInfo(Launcher.getContext().getPackageName(), 0).versionCode;
				
				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				FileOutputStream stampFileStream = new FileOutputStream(installPath + "/" + "downloaded.txt");
				DataOutputStream dataOutputStream = new DataOutputStream(stampFileStream);
				dataOutputStream.writeInt(weekOfYear);
				dataOutputStream.writeInt(year);
				dataOutputStream.writeInt(versionCode);
				dataOutputStream.writeInt(dayOfWeek);
				dataOutputStream.writeUTF(Launcher.getDownloadedDataId());
				dataOutputStream.close();
			}
			return true;
		} catch (IOException e) {
			percent = 0;
			result = Result.DT_NETWORK_ERROR;
			stage = Stage.DT_NONE;
			entryList.setTotalSize(0);
			return false;
		} catch (NumberFormatException e) {
			percent = 0;
			result = Result.DT_NETWORK_ERROR;
			stage = Stage.DT_NONE;
			entryList.setTotalSize(0);
			return false;
		} catch (OperationApplicationException e) {
			percent = 0;
			result = Result.DT_NETWORK_ERROR;
			stage = Stage.DT_NONE;
			entryList.setTotalSize(0);
			return false;
		} catch (Exception e) {
			percent = 0;
			result = Result.DT_NETWORK_ERROR;
			stage = Stage.DT_NONE;
			entryList.setTotalSize(0);
			return false;
		}
	}
	
	/**
	 * Extracts each source in order into its directory and advances percent by the compressed size
	 * of each finished entry. When set is true, it also writes the downloaded.txt stamp into the
	 * first source's directory. A source that cannot be opened makes it return false at once.
	 */
	private boolean unzipSources(ZipSourceList sourceList, ProgressTask t, boolean set) {
		stage = Stage.DT_UNZIP;
		percent = 0;
		// Reports the extraction stage at 0 percent before any work starts.
		t.onProgress();
		
		try {
			long totalSize = sourceList.getTotalSize();
			for (int i = 0; i < sourceList.size(); ++i) {
				ZipSource source = sourceList.getSource(i);
				ZipInputStream zipStream = source.openStream();
				ZipEntry zipEntry;
				if (zipStream == null) {
					return false;
				}
				while ((zipEntry = zipStream.getNextEntry()) != null) {
					if (task.isCancelled()) {
						throw new OperationApplicationException("Unzip Canceled");
					}
					
					if (zipEntry.isDirectory()) {
						resolveEntry(source.getDirPath(), zipEntry.getName());
						makeDir(source.getDirPath(), zipEntry.getName());
						continue;
					}
					
					byte[] buffer = new byte[32 * 1024];
					String szName = zipEntry.getName();
					// resolveEntry throws for names that lead outside the source directory, and
					// the general catch below then empties the install directory.
					FileOutputStream fileOutputStream = new FileOutputStream(resolveEntry(source.getDirPath(), szName));
					int off = 0;
					int read = 0;
					while (read != -1) {
						read = zipStream.read(buffer, off, buffer.length - off);
						if (read > 0) {
							off += read;
							if (off > 20 * 1024) {
								fileOutputStream.write(buffer, 0, off);
								off = 0;
							}
						} else if (off > 0) {
							fileOutputStream.write(buffer, 0, off);
						}
					}
					
					int lastPercent = percent;
					totalSize = totalSize - zipEntry.getCompressedSize();
					// Example: total 2,000,000 with 500,000 compressed bytes done. That gives
					// 1,500,000 * 100 / 2,000,000 = 75, so progress is 25 percent.
					percent = (int) (100 - totalSize * 100 / sourceList.getTotalSize());
					if (lastPercent != percent) {
						t.onProgress();
					}
					
					zipStream.closeEntry();
					fileOutputStream.close();
				}
				source.closeStream(zipStream);
			}
			if (set) {
				long chunkSize = 0;
				for (int i = 0; i < entries.size(); ++i) {
					FileEntry entry = entries.getEntry(i);
					if (chunkSize < entry.getExpectedSize()) {
						chunkSize = entry.getExpectedSize();
					}
				}
				Calendar calendar = new GregorianCalendar();
				int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
				int year = calendar.get(Calendar.YEAR);
				int versionCode = Launcher.getContext().getPackageManager().getPackageInfo(Launcher.getContext().getPackageName(), 0).versionCode;
				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				FileOutputStream stampFileStream = new FileOutputStream(sourceList.getSource(0).getDirPath() + "/" + "downloaded.txt");
				DataOutputStream dataOutputStream = new DataOutputStream(stampFileStream);
				dataOutputStream.writeInt(weekOfYear);
				dataOutputStream.writeInt(year);
				dataOutputStream.writeInt(versionCode);
				dataOutputStream.writeInt(dayOfWeek);
				dataOutputStream.writeUTF(Launcher.getDownloadedDataId());
				dataOutputStream.close();
			}
			return true;
		} catch (OperationApplicationException e) {
			percent = 0;
			stage = Stage.DT_NONE;
			result = Result.DT_STORAGE_ERROR;
			return false;
		} catch (Exception e) {
			cleanInstallDir();
			if (entries != null) {
				for (int i = 0; i < entries.size(); ++i) {
					FileEntry entry = entries.getEntry(i);
					deleteFile(installPath + "/" + entry.getFileName());
					deleteFile(installPath + "/" + entry.getInfoFileName());
				}
				entries.clear();
				entries = null;
			}
			percent = 0;
			stage = Stage.DT_NONE;
			result = Result.DT_STORAGE_ERROR;
			return false;
		}
	}
	
	/**
	 * Canonicalizes both paths and accepts the target only when it is the directory itself or lies
	 * beneath it. The trailing separator stops a sibling such as /data/x2 from passing as inside
	 * /data/x, and an entry ../y under /data/x resolves to /data/y and throws.
	 */
	private File resolveEntry(String dirPath, String name) throws IOException {
		File base = new File(dirPath + "/").getCanonicalFile();
		File target = new File(dirPath + "/" + name).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
			throw new IOException("Zip entry outside of target directory: " + name);
		}
		return target;
	}
	
	private void makeDir(String dirPath, String name) {
		File dir = new File(dirPath + "/" + name);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
	}
	
	public static void deleteFile(String szPathname) {
		File file = new File(szPathname);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Deletes each top-level item in installPath unless an entry's package path or info path ends
	 * with its name. When entries is null, nothing is kept.
	 */
	private void cleanInstallDir() {
		File dir = new File(installPath);
		if (!dir.exists()) {
			return;
		}
		String files[] = dir.list();
		boolean protect;
		for (int i = 0; i < files.length; ++i) {
			protect = false;
			if (entries != null) {
				for (int j = 0; j < entries.size(); ++j) {
					FileEntry fileEntry = entries.getEntry(j);
					
					String fileName = installPath + "/" + fileEntry.getFileName();
					String infoFileName = installPath + "/" + fileEntry.getInfoFileName();
					protect |= fileName.endsWith(files[i]) | infoFileName.endsWith(files[i]);
				}
			}
			if (!protect) {
				deleteRecursive(new File(dir, files[i]));
			}
		}
	}
	
	/**
	 * Children go first because File.delete() removes only empty directories.
	 */
	private void deleteRecursive(File f) {
		if (f.isDirectory()) {
			String[] list = f.list();
			for (int i = 0; i < list.length; ++i) {
				deleteRecursive(new File(f, list[i]));
			}
		}
		f.delete();
	}
	
	/**
	 * Clears the install directory completely: first the unprotected items, then each entry's
	 * package and info file.
	 */
	private void resetEntries() {
		cleanInstallDir();
		for (int i = 0; i < entries.size(); ++i) {
			FileEntry fileEntry = entries.getEntry(i);
			String fileName = installPath + "/" + fileEntry.getFileName();
			String infoFileName = installPath + "/" + fileEntry.getInfoFileName();
			deleteFile(fileName);
			deleteFile(infoFileName);
		}
	}
}
