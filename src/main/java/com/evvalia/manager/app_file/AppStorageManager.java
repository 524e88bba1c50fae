/*
 * Manages the app's folders on external storage and in the app-specific external files area,
 * creating each folder when it is first asked for. getExternalStorageRoot returns null unless
 * storage is mounted, getAppRootDir builds on it, and the per-kind folder getters build on that
 * root; cache folders hang off getCacheDir instead. The listing methods scan these folders, filter
 * entries by name and wrap matches in AppVideo, AppPhoto or AppMusic objects, and some of them
 * sort the result. Other helpers name new recording files by the current time, turn GPS text files
 * into TLocation lists, keep one int status per file in ".info" files, and copy, move or delete
 * file trees. Cache cleanup runs at most once a week, throttled by a timestamp kept in
 * preferences.
 */
package com.evvalia.manager.app_file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.format.Time;

import com.evvalia.manager.BaseFile;
import com.evvalia.manager.map.TLocation;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.player.mediautils.MediaUtils;
import com.evvalia.tools.StorageStats;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class AppStorageManager extends BaseFileManager {
	private final static String logTag = AppStorageManager.class.getSimpleName();
	/**
	 * Each entry carries its leading dot. The is*File checks compare it, ignoring case, with
	 * FormatUtils.getExtension(name, true), so "CLIP.MP4" matches ".mp4".
	 */
	private static final String[] videoExtensions = new String[]{".mp4", ".mov", ".avi", ".mjpg", ".m4a"};
	private static final String[] imageExtensions = new String[]{".png", ".jpg", ".jpeg"};
	private static final String[] audioExtensions = new String[]{".mp3", ".aac", ".pcm"};
	
	private static Bitmap blankBitmap = null;
	
	public AppStorageManager(Context context) {
		super(context);
		
		// The field is static, so the 1x1 black bitmap is built by the first instance only, and
		// every later instance shares it.
		if (blankBitmap == null) {
			blankBitmap = BitmapUtils.createFilledBitmap(Color.BLACK, 1, 1);
		}
	}
	
	public File getExternalStorageRoot() {
		// Any state other than MEDIA_MOUNTED counts as unavailable, including
		// MEDIA_MOUNTED_READ_ONLY, so callers up the chain get null.
		if (!isStorageMounted()) {
			return null;
		}
		
		return Environment.getExternalStorageDirectory();
	}
	
	public File getAppRootDir() {
		File externalStorageRoot = getExternalStorageRoot();
		if (externalStorageRoot == null) {
			return null;
		}
		
		// mkdir creates a single level, which is enough because the parent is the storage root.
		// Its result is ignored, so the returned File may not exist if creation failed.
		File appRootDir = new File(externalStorageRoot, "xiangpai");
		if (!appRootDir.exists()) {
			appRootDir.mkdir();
		}
		
		return appRootDir;
	}
	
	public File getDownloadDir() {
		// Returns null when storage is unavailable, because getOrCreateDir passes through the null
		// root.
		return getOrCreateDir("download");
	}
	
	public String getDownloadPath() {
		return getOrCreateDir("download").getAbsolutePath();
	}
	
	/**
	 * Resolves the same "download" folder as getDownloadDir, but creates it with mkdirs.
	 */
	public File getDownloadDirectory() {
		File appRootDir = getAppRootDir();
		if (appRootDir == null) {
			return null;
		}
		
		File downloadDir = new File(appRootDir, "download");
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		return downloadDir;
	}
	
	/**
	 * Shared by most folder getters. It returns null without storage, and because it uses mkdir,
	 * dirName must be a single name directly under the app root.
	 */
	private File getOrCreateDir(String dirName) {
		File appRootDir = getAppRootDir();
		if (appRootDir == null) {
			return null;
		}
		
		File dir = new File(appRootDir, dirName);
		if (!dir.exists()) {
			dir.mkdir();
		}
		
		return dir;
	}
	
	/**
	 * The same folder createRecordFile uses for type 1 and getVideoDirectory returns.
	 */
	public String getVideoPath() {
		return getOrCreateDir("XiangBuLuo-Video").getAbsolutePath();
	}
	
	public String getPhotoPath() {
		return getOrCreateDir("XiangBuLuo-Photo").getAbsolutePath();
	}
	
	public String getMusicPath() {
		return getOrCreateDir("music").getAbsolutePath();
	}
	
	public File getCacheDir() {
		// getExternalFilesDir gives an app-specific folder and can itself return null when storage
		// is unavailable, hence the null check before mkdirs.
		File cacheDir = context.getExternalFilesDir("Cache");
		if (cacheDir != null && !cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}
	
	public String getNetworkCachePath() {
		File cacheDir = getCacheDir();
		// The "network_cache" child sits under the cache folder, so clearCacheDir removes it as
		// well.
		File networkCacheDir = new File(cacheDir, "network_cache");
		if (!networkCacheDir.exists()) {
			networkCacheDir.mkdir();
		}
		return networkCacheDir.getAbsolutePath();
	}
	
	public void clearCacheIfStale() {
		long lastClearTime = PreferenceStoreHolder.getInstance(context)
				.getLong("app_clear_cache", 0);
		long now = System.currentTimeMillis();
		Logger.logDebug(logTag, "lastClearTime, now = " + lastClearTime
				+ ", " + now);
		// 7 * 24 * 3600 * 1000L is 604,800,000 ms, one week; the trailing L makes the product a
		// long. With no stored value the default 0 always qualifies, so the first call triggers a
		// scan.
		if (now - lastClearTime > 7 * 24 * 3600 * 1000L) {
			// The stamp is written before the thread starts, so the next scan waits a full week
			// even if this one fails.
			PreferenceStoreHolder.getInstance(context).putLong("app_clear_cache", now);
			// The thread receives this manager and runs apart from the caller, so this method
			// returns at once.
			FileScanThread scanThread = new FileScanThread(this);
			scanThread.start();
		}
	}
	
	public void clearCacheDir() {
		File cacheDir = getCacheDir();
		// Removes the cache folder itself too; the next getCacheDir call recreates it empty.
		deleteRecursively(cacheDir);
	}
	
	/**
	 * Files are deleted directly. Folders are emptied depth-first and then removed, because
	 * File.delete does not remove a non-empty directory. A missing path has no listing and is left
	 * alone, and delete results are ignored.
	 */
	void deleteRecursively(File dir) {
		if (dir == null) {
			return;
		}
		
		if (dir.isFile()) {
			dir.delete();
		} else if (dir.listFiles() != null) {
			File[] files = dir.listFiles();
			for (File file : files) {
				deleteRecursively(file);
			}
			
			dir.delete();
		}
	}
	
	public boolean isStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only builds the path; no file is created on disk.
	 */
	public String getRecordPath(int type) {
		File recordFile = createRecordFile(type);
		return recordFile.getAbsolutePath();
	}
	
	/**
	 * Type codes pick the folder: 1 video, 2 photo, 3 "gps", 4 "Gsensor", and any other value
	 * "Unknown". The returned File is not created.
	 */
	public File createRecordFile(int type) {
		File dir = null;
		switch (type) {
		case 1:
			dir = getOrCreateDir("XiangBuLuo-Video");
			break;
			
		case 2:
			dir = getOrCreateDir("XiangBuLuo-Photo");
			break;
			
		case 3:
			dir = getOrCreateDir("gps");
			break;
			
		case 4:
			dir = getOrCreateDir("Gsensor");
			break;
			
		default:
			dir = getOrCreateDir("Unknown");
			break;
		}
		
		String fileName = buildFileName(type);
		return new File(dir, fileName);
	}
	
	/**
	 * The name is the current epoch millis; only types 1 and 2 get an extension. For example,
	 * millis 1234567890123 gives "1234567890123.mp4" for type 1 and a bare "1234567890123" for
	 * type 3. Two calls in the same millisecond give the same name.
	 */
	public String buildFileName(int type) {
		String fileName = System.currentTimeMillis() + "";
		
		switch (type) {
		case 1:
			// timestamp.mp4
			fileName += ".mp4";
			break;
			
		case 2:
			// timestamp.jpg
			fileName += ".jpg";
			break;
			
		default:
			break;
		}
		
		return fileName;
	}
	
	public boolean isExcluded(String fileName) {
		return false;
	}
	
	public boolean isVideoFile(String fileName) {
		// Names under four characters are rejected before the extension lookup, for example "a.b".
		if (fileName == null || fileName.length() < 4) {
			return false;
		}
		
		String ext = FormatUtils.getExtension(fileName, true);
		for (int i = 0; i < videoExtensions.length; i++) {
			if (ext != null && ext.equalsIgnoreCase(videoExtensions[i])) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isImageFile(String fileName) {
		if (fileName == null || fileName.length() < 4) {
			return false;
		}
		
		String ext = FormatUtils.getExtension(fileName, true);
		for (int i = 0; i < imageExtensions.length; i++) {
			if (ext.equalsIgnoreCase(imageExtensions[i])) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isAudioFile(String fileName) {
		if (fileName == null || fileName.length() < 4) {
			return false;
		}
		
		String ext = FormatUtils.getExtension(fileName, true);
		for (int i = 0; i < audioExtensions.length; i++) {
			if (ext.equalsIgnoreCase(audioExtensions[i])) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Expects the name to start with 14 digits, yyyyMMddHHmmss, before its first underscore. The
	 * month is reduced by 1 because Time months are 0-based, and new Time() uses the default time
	 * zone. A name with no underscore, a short prefix or non-digits makes a substring or parse
	 * call throw, which returns -1.
	 */
	public long parseFileTime(String fileName) {
		if (fileName == null) {
			return -1;
		}
		
		try {
			fileName = fileName.substring(0, fileName.indexOf("_"));
			Time t = new Time();
			int year = Integer.parseInt(fileName.substring(0, 4));
			int month = Integer.parseInt(fileName.substring(4, 6));
			int day = Integer.parseInt(fileName.substring(6, 8));
			int hour = Integer.parseInt(fileName.substring(8, 10));
			int minute = Integer.parseInt(fileName.substring(10, 12));
			int second = Integer.parseInt(fileName.substring(12, 14));
			t.set(second, minute, hour, day, month - 1, year);
			long time = t.toMillis(true);
			return time;
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Reads the same prefix as parseFileTime but returns text, "yyyy-MM-dd HH:mm" with the seconds
	 * dropped. Any failure to cut or parse the prefix returns "".
	 */
	public String formatFileTime(String fileName) {
		if (fileName == null) {
			return "";
		}
		
		try {
			fileName = fileName.substring(0, fileName.indexOf("_"));
			Time t = new Time();
			String year = fileName.substring(0, 4);
			String month = fileName.substring(4, 6);
			String day = fileName.substring(6, 8);
			String hour = fileName.substring(8, 10);
			String minute = fileName.substring(10, 12);
			String second = fileName.substring(12, 14);
			String time = year + "-" + month + "-" + day + " " + hour + ":" + minute;
			return time;
		} catch (Exception e) {
			return "";
		}
	}
	
	public File getBinDir() {
		File appRootDir = getAppRootDir();
		
		if (appRootDir == null) {
			return null;
		}
		
		File binDir = new File(appRootDir, "bin");
		if (!binDir.exists()) {
			binDir.mkdirs();
		}
		return binDir;
	}
	
	/**
	 * Creates and returns the "exception" folder under the app root.
	 */
	public File getExceptionDir() {
		File appRootDir = getAppRootDir();
		
		File exceptionDir = new File(appRootDir, "exception");
		if (!exceptionDir.exists()) {
			exceptionDir.mkdir();
		}
		return exceptionDir;
	}
	
	/**
	 * Returns null when getCacheDir has no folder. "Local" and "Device" both sit under the cache
	 * folder, so clearCacheDir also removes everything built on them.
	 */
	public File getLocalDir() {
		File cacheDir = getCacheDir();
		if (cacheDir == null) {
			return null;
		}
		
		File localDir = new File(cacheDir, "Local");
		if (!localDir.exists()) {
			localDir.mkdir();
		}
		return localDir;
	}
	
	public File getDeviceDir() {
		File cacheDir = getCacheDir();
		if (cacheDir == null) {
			return null;
		}
		
		File deviceDir = new File(cacheDir, "Device");
		if (!deviceDir.exists()) {
			deviceDir.mkdir();
		}
		return deviceDir;
	}
	
	/**
	 * Returns the "Video" child of the Local cache folder, or null when that folder is
	 * unavailable.
	 */
	public File getLocalVideoDir() {
		File localDir = getLocalDir();
		if (localDir == null) {
			return null;
		}
		
		File videoDir = new File(localDir, "Video");
		if (!videoDir.exists()) {
			videoDir.mkdir();
		}
		return videoDir;
	}
	
	/**
	 * Returns the "Video" child of the Device cache folder. listDeviceImages scans it for ".jpg"
	 * files.
	 */
	public File getDeviceVideoDir() {
		File deviceDir = getDeviceDir();
		if (deviceDir == null) {
			return null;
		}
		
		File videoDir = new File(deviceDir, "Video");
		if (!videoDir.exists()) {
			videoDir.mkdir();
		}
		return videoDir;
	}
	
	/**
	 * Returns the "Photo" child of the Local cache folder, or null when that folder is
	 * unavailable.
	 */
	public File getLocalPhotoDir() {
		File localDir = getLocalDir();
		if (localDir == null) {
			return null;
		}
		
		File photoDir = new File(localDir, "Photo");
		if (!photoDir.exists()) {
			photoDir.mkdir();
		}
		return photoDir;
	}
	
	/**
	 * Returns null, not an empty list, when the bin folder is empty. The ".bin" suffix check is
	 * case-sensitive, and the result is in the order ReverseFileNameComparator gives.
	 */
	public ArrayList listBinFiles() {
		File[] files = getBinDir().listFiles();
		
		if (files == null || files.length == 0) {
			return null;
		}
		
		ArrayList binFiles = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			if (files[i] != null && files[i].getName() != null && files[i].getName().endsWith(".bin")) {
				binFiles.add(files[i]);
			}
		}
		Collections.sort(binFiles, new ReverseFileNameComparator(this));
		return binFiles;
	}
	
	public File getGpsDir() {
		File appRootDir = getAppRootDir();
		
		File gpsDir = new File(appRootDir, "gps");
		if (!gpsDir.exists()) {
			gpsDir.mkdir();
		}
		return gpsDir;
	}
	
	/**
	 * Builds the path under the "gps" folder without creating the file.
	 */
	public String getGpsFilePath(String fileName) {
		File dir = getOrCreateDir("gps");
		return (new File(dir, fileName)).getAbsolutePath();
	}
	
	/**
	 * False both for a missing file and for a zero-length one.
	 */
	public boolean isNonEmptyFile(String filePath) {
		File file = new File(filePath);
		return file.exists() && file.length() > 0;
	}
	
	/**
	 * Each line goes to TLocation.parseGPRMC2Location, and lines it rejects with null are skipped.
	 * A read error stops the loop but keeps the locations gathered so far. A missing file gives
	 * null, while a file with no valid lines gives an empty list.
	 */
	public ArrayList readGpsFile(String filePath) {
		File gpsFile = new File(filePath);
		if (gpsFile.exists()) {
			ArrayList locations = new ArrayList();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(gpsFile));
				String line;
				while ((line = reader.readLine()) != null) {
					TLocation location = TLocation.parseGPRMC2Location(line);
					if (location != null) {
						locations.add(location);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return locations;
		}
		
		return null;
	}
	
	public ArrayList getGpsTrack(String videoFileName, String parentDir) {
		return extractGpsTrack(videoFileName, parentDir);
	}
	
	/**
	 * The track file is named parentDir + ".gps" in the gps folder, and the export routine is
	 * chosen by parentDir's extension, not videoFileName's. For example, parentDir "a.mp4" writes
	 * "a.mp4.gps" through readVideoGPSToFile. With any other extension exportResult stays 0, so a
	 * track file already on disk is read.
	 */
	private ArrayList extractGpsTrack(String videoFileName, String parentDir) {
		String gpsFileName = parentDir + ".gps";
		File destFile = new File(getGpsDir(), gpsFileName);
		
		String extension = FormatUtils.getExtensionWithoutDot(parentDir);
		// other extensions skip the export and read an existing file
		int exportResult = 0;
		if ("avi".equalsIgnoreCase(extension)) {
			exportResult = MediaUtils.readVideoGPSFromC1AVI(videoFileName, destFile.getAbsolutePath());
		} else if ("mp4".equalsIgnoreCase(extension)) {
			exportResult = MediaUtils.readVideoGPSToFile(videoFileName, destFile.getAbsolutePath());
		}
		
		// A negative export result or a missing output file gives null, unlike an empty track,
		// which gives an empty list.
		if (exportResult < 0 || !destFile.exists()) {
			return null;
		}
		
		ArrayList locations = new ArrayList();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(destFile));
			String line;
			while ((line = reader.readLine()) != null) {
				TLocation location = TLocation.parseGPRMC2Location(line);
				if (location != null) {
					Logger.logDebug(logTag, "( " + location.getLatitude() + ", " + location.getLongitude() + " )");
					locations.add(location);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return locations;
	}
	
	/**
	 * The info file lives in the Device cache folder, named by FormatUtils.getPrefixBeforeDot of
	 * the file name plus ".info". A null name or a missing info file gives null.
	 */
	public FileStatus loadInfo(String fileName) {
		if (fileName != null) {
			File deviceDir = getDeviceDir();
			String prefix = FormatUtils.getPrefixBeforeDot(fileName);
			String statusFileName = prefix + ".info";
			File infoFile = new File(deviceDir, statusFileName);
			FileStatus status = null;
			if (infoFile.exists()) {
				status = readInfo(infoFile);
			}
			return status;
		}
		
		return null;
	}
	
	/**
	 * Uses the same naming rule as loadInfo so the two find the same file. An existing info file
	 * is overwritten.
	 */
	public void saveInfo(String videoFileName, FileStatus info) {
		if (videoFileName == null || info == null) {
			return;
		}
		
		File deviceDir = getDeviceDir();
		String prefix = FormatUtils.getPrefixBeforeDot(videoFileName);
		String statusFileName = prefix + ".info";
		File infoFile = new File(deviceDir, statusFileName);
		writeInfo(infoFile, info);
	}
	
	/**
	 * The format is one big-endian int. For a file shorter than four bytes readInt throws after
	 * info was created, so a FileStatus with the field's default status comes back rather than
	 * null. The outer try catches errors from close.
	 */
	private FileStatus readInfo(File infoFile) {
		DataInputStream reader = null;
		FileStatus info = null;
		try {
			try {
				reader = new DataInputStream(new FileInputStream(infoFile));
				info = new FileStatus();
				info.status = reader.readInt();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return info;
	}
	
	/**
	 * FileOutputStream truncates the file, so it ends up holding exactly the four bytes of status.
	 */
	private void writeInfo(File infoFile, FileStatus info) {
		DataOutputStream writer = null;
		try {
			try {
				writer = new DataOutputStream(new FileOutputStream(infoFile));
				writer.writeInt(info.status);
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes a full path. A missing file gives false, and a directory is removed only if it is
	 * empty.
	 */
	public boolean deleteFile(String fileName) {
		File file = new File(fileName);
		if (!file.exists()) {
			return false;
		}
		
		return file.delete();
	}
	
	/**
	 * Writes a one-byte probe named "text.txt", reads it back, then reports whether it could be
	 * deleted. Any exception leaves the result false. A file already named "text.txt" in that
	 * folder is overwritten and removed.
	 */
	public boolean isDirWritable(String parentPath) {
		boolean writable = false;
		try {
			File file = new File(parentPath, "text.txt");
			writeProbeFile(file);
			readProbeFile(file);
			if (file.exists()) {
				writable = file.delete();
			} else {
				writable = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writable;
	}
	
	/**
	 * Returns true or throws; callers rely on the exception, not the value.
	 */
	private boolean writeProbeFile(File file) throws IOException {
		DataOutputStream writer = new DataOutputStream(new FileOutputStream(file));
		writer.write(1);
		writer.flush();
		writer.close();
		return true;
	}
	
	private boolean readProbeFile(File file) throws IOException {
		DataInputStream reader = new DataInputStream(new FileInputStream(file));
		reader.read();
		reader.close();
		return true;
	}
	
	/**
	 * Both src and dest must exist; when src is a directory, dest must be an existing directory.
	 * True only when every file was copied; a folder that can't be listed counts as a failed copy.
	 */
	public boolean copyFileTree(File src, File dest) {
		// Failures are combined with &= instead of returning early, so as many files as possible
		// are copied and false still reports any miss.
		boolean ok = true;
		if (src.isFile()) {
			ok = copyFile(src, dest);
		} else {
			File[] files = src.listFiles();
			if (files == null) {
				return false;
			}
			for (File file : files) {
				if (file.isDirectory()) {
					// Subfolders are created at the destination before recursing, which keeps the
					// precondition that dest exists.
					File newDest = new File(dest, file.getName());
					if (!newDest.exists()) {
						newDest.mkdir();
					}
					ok &= copyFileTree(file, newDest);
				} else {
					ok &= copyFile(file, new File(dest, file.getName()));
				}
			}
		}
		return ok;
	}
	
	/**
	 * Refuses when the destination path contains the source path, for example source
	 * ".../xiangpai" and destination ".../xiangpai/photo", which would move a tree into itself.
	 * Files are moved by rename and subfolders recreated at the destination; the emptied source
	 * folders remain.
	 */
	public boolean moveDirectoryNotNested(String srcDirPath, String dstDirPath) {
		// [xiangpai], [xiangpai/photo]
		if (dstDirPath.contains(srcDirPath)) {
			return false;
		}
		
		return copyDirectoryRecursive(srcDirPath, dstDirPath);
	}
	
	public boolean moveDirectoryNotNested(File srcDir, File dstDir) {
		return moveDirectoryNotNested(srcDir.getAbsolutePath(), dstDir.getAbsolutePath());
	}
	
	/**
	 * Stops at the first failure, so files moved before it stay at the destination.
	 */
	private boolean copyDirectoryRecursive(String srcDirPath, String dstDirPath) {
		// Invalid parameters
		File srcDir = new File(srcDirPath);
		if (!srcDir.exists() || !srcDir.isDirectory()) {
			return false;
		}
		
		File dstDir = new File(dstDirPath);
		if (!dstDir.exists()) {
			dstDir.mkdirs();
		}
		
		File[] files = srcDir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				if (!moveFile(file.getAbsolutePath(), dstDir.getAbsolutePath())) {
					return false;
				}
			} else if (file.isDirectory()) {
				String dirName = file.getName();
				String dstDirName = dstDir.getAbsolutePath() + File.separator + dirName;
				if (!copyDirectoryRecursive(file.getAbsolutePath(), dstDirName)) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Moves the src file to dstFolder
	 */
	private boolean moveFile(String srcFilePath, String dstFolderPath) {
		// Checks parameters
		File srcFile = new File(srcFilePath);
		// Only plain files are moved; a missing source or a directory gives false.
		if (!srcFile.exists() || !srcFile.isFile()) {
			return false;
		}
		File dstFolder = new File(dstFolderPath);
		if (!dstFolder.exists()) {
			dstFolder.mkdirs();
		}
		
		// Move
		String dstFilePath = dstFolderPath + File.separator + srcFile.getName();
		File dstFile = new File(dstFilePath);
		// File.renameTo does not copy data and can fail across file systems, in which case the
		// source stays where it was.
		boolean success = srcFile.renameTo(dstFile);
		if (success) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Copy file src to file dest
	 * @param src, file, not null 
	 * @param dest, target file, not null
	 */
	public boolean copyFile(File src, File dest) {
		// Streams in 1 KB chunks and truncates dest first. Any exception returns false and can
		// leave a partial dest behind; both streams are closed in every case.
		FileInputStream fis = null;
		FileOutputStream fos = null;
		boolean success = false;
		try {
			fis = new FileInputStream(src);
			
			fos = new FileOutputStream(dest);
			
			int bytesRead;
			byte[] buf = new byte[1024];
			while ((bytesRead = fis.read(buf)) > 0) {
				fos.write(buf, 0, bytesRead);
			}
			
			success = true;
		} catch (Exception e) {
			success = false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return success;
	}
	
	@Override
	public boolean checkPrecondition() {
		return true;
	}
	
	@Override
	public boolean checkResult() {
		return true;
	}
	
	/**
	 * A legacy "video" folder is migrated into the new name. If the new folder does not exist yet,
	 * a rename is enough. Otherwise the contents are merged, and files already present are
	 * overwritten; the old folder is deleted only when every file was copied.
	 */
	public File getVideoDirectory() {
		File appRootDir = getAppRootDir();
		File oldVideoDir = new File(appRootDir, "video");
		File videoDir = new File(appRootDir, "XiangBuLuo-Video");
		
		if (oldVideoDir.exists()) {
			if (!videoDir.exists()) {
				oldVideoDir.renameTo(videoDir);
			} else {
				if (copyFileTree(oldVideoDir, videoDir)) {
					deleteRecursively(oldVideoDir);
				}
			}
		}
		
		// Also reached when the rename failed or there was no legacy folder; mkdir then creates an
		// empty new folder.
		if (!videoDir.exists()) {
			videoDir.mkdir();
		}
		
		return videoDir;
	}
	
	/**
	 * Migrates a legacy "photo" folder into "XiangBuLuo-Photo" by the same rules getVideoDirectory
	 * uses for video.
	 */
	public File getPhotoDirectory() {
		File appRootDir = getAppRootDir();
		File oldPhotoDir = new File(appRootDir, "photo");
		File photoDir = new File(appRootDir, "XiangBuLuo-Photo");
		
		if (oldPhotoDir.exists()) {
			if (!photoDir.exists()) {
				oldPhotoDir.renameTo(photoDir);
			} else {
				if (copyFileTree(oldPhotoDir, photoDir)) {
					deleteRecursively(oldPhotoDir);
				}
			}
		}
		
		if (!photoDir.exists()) {
			photoDir.mkdir();
		}
		
		return photoDir;
	}
	
	/**
	 * Only names passing isVideoFile are kept, and their time comes from lastModified. Sizes above
	 * Integer.MAX_VALUE wrap when cast to int. The order is AppVideo's natural ordering.
	 */
	public ArrayList listVideos() {
		File remoteVideoDir = getVideoDirectory();
		if (remoteVideoDir == null) {
			return null;
		}
		
		File[] files = remoteVideoDir.listFiles();
		if (files == null) {
			return null;
		}
		
		ArrayList videos = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			if (isVideoFile(files[i].getName())) {
				AppVideo video = new AppVideo();
				video.fileName = files[i].getName();
				video.fileShowName = BaseFile.getFileShowNameFromFileName(video.fileName);
				video.location = BaseFile.getFileLocationFromFileName(video.fileName);
				video.fileTime = files[i].lastModified();
				video.filePath = files[i].getAbsolutePath();
				video.fileSize = (int) (files[i].length());
				videos.add(video);
			}
		}
		
		Collections.sort(videos);
		return videos;
	}
	
	/**
	 * Keeps names ending exactly in ".jpg", case-sensitive, and returns the raw File objects
	 * unsorted.
	 */
	public List listDeviceImages() {
		File[] files = getDeviceVideoDir().listFiles();
		if (files == null) {
			return null;
		}
		
		List photoList = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			String fileName = file.getName();
			if (fileName != null && fileName.endsWith(".jpg")) {
				photoList.add(file);
			}
		}
		
		return photoList;
	}
	
	/**
	 * Every entry except names ending ".tmp" is wrapped as an AppVideo, whatever its extension,
	 * and subfolders are included.
	 */
	public List listDownloadedVideos() {
		File downloadDir = getDownloadDir();
		if (downloadDir == null) {
			return null;
		}
		
		File[] files = downloadDir.listFiles();
		if (files == null) {
			return null;
		}
		
		ArrayList videos = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(".tmp")) {
				continue;
			}
			AppVideo video = new AppVideo();
			video.fileName = files[i].getName();
			video.fileShowName = BaseFile.getFileShowNameFromFileName(video.fileName);
			video.location = BaseFile.getFileLocationFromFileName(video.fileName);
			video.fileTime = files[i].lastModified();
			video.filePath = files[i].getAbsolutePath();
			video.fileSize = (int) (files[i].length());
			videos.add(video);
		}
		
		Collections.sort(videos);
		return videos;
	}
	
	/**
	 * Returns every entry, subfolders included, unfiltered and unsorted.
	 */
	public List listDownloadFiles() {
		File downloadDir = getDownloadDir();
		if (downloadDir == null) {
			return null;
		}
		
		File[] files = downloadDir.listFiles();
		if (files == null) {
			return null;
		}
		
		ArrayList fileList = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			fileList.add(files[i]);
		}
		
		return fileList;
	}
	
	/**
	 * Mirrors listVideos, using isImageFile and the photo folder, with AppPhoto's natural
	 * ordering.
	 */
	public ArrayList listPhotos() {
		File remotePhotoDir = getPhotoDirectory();
		if (remotePhotoDir == null) {
			return null;
		}
		
		File[] files = remotePhotoDir.listFiles();
		if (files == null) {
			return null;
		}
		
		ArrayList photos = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			if (isImageFile(files[i].getName())) {
				AppPhoto photo = new AppPhoto();
				photo.fileName = files[i].getName();
				photo.fileShowName = BaseFile.getFileShowNameFromFileName(photo.fileName);
				photo.location = BaseFile.getFileLocationFromFileName(photo.fileName);
				photo.fileTime = files[i].lastModified();
				photo.filePath = files[i].getAbsolutePath();
				photo.fileSize = (int) (files[i].length());
				photos.add(photo);
			}
		}
		Collections.sort(photos);
		return photos;
	}
	
	/**
	 * Keeps names passing isAudioFile, in listing order without sorting.
	 */
	public List listMusic() {
		File parent = getOrCreateDir("music");
		if (parent == null) {
			return null;
		}
		
		File[] files = parent.listFiles();
		if (files == null) {
			return null;
		}
		
		List result = new ArrayList();
		for (File file : files) {
			if (isAudioFile(file.getName())) {
				AppMusic music = new AppMusic(file.getAbsolutePath(), file.getName());
				result.add(music);
			}
		}
		
		return result;
	}
	
	/**
	 * Measures the whole app root through StorageStats, download, video, photo and music folders
	 * included.
	 */
	public long getAppSize() {
		long size = StorageStats.getDirectorySize(getAppRootDir());
		return size;
	}
	
	public long getVideoSize() {
		long size = StorageStats.getDirectorySize(getOrCreateDir("XiangBuLuo-Video"));
		return size;
	}
	
	/**
	 * Deletes the whole app root, media included; the next getAppRootDir call recreates it empty.
	 */
	public void clearAppData() {
		File appRootDir = getAppRootDir();
		if (appRootDir != null) {
			deleteRecursively(appRootDir);
		}
	}
}
