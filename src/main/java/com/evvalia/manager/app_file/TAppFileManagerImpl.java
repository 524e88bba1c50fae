/*
 * Manages the app's media folders on external storage and its thumbnail and info caches in the
 * internal cache directory, covering recorded videos, photos, GPS tracks, music and downloads.
 * Media paths start at getCarCorderRoot, which returns the "xiangpai" folder under external
 * storage or null when storage is not mounted. getCarCorderSubRootByType then creates a named
 * subfolder on demand, and listing, saving, moving and deleting all build on these two. Thumbnails
 * are read from a .jpg cache keyed by the media file name; on a miss they are produced from the
 * media and written back in the background by a SaveBitmapThread. GPS routes are parsed line by
 * line from a .gps file named after the media file. clearCacheAsync empties the cache folder at
 * most once per seven days, using a timestamp kept through WRControlManager.
 */
package com.evvalia.manager.app_file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.format.Time;

import com.evvalia.manager.BaseFile;
import com.evvalia.manager.app_setting.WRControlManager;
import com.evvalia.manager.map.TLatLng;
import com.evvalia.manager.map.TLocation;
import com.evvalia.tools.MemorySizeTool;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.tools.ttools.TLog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地录制文件管理工具类
 */
@SuppressLint("NewApi")
public class TAppFileManagerImpl extends AppFileManagerImpl {
	private static final String TAG = TAppFileManagerImpl.class.getSimpleName();

	/**
	 * Suffixes that isVideo accepts, compared ignoring case; getAllVideoFile skips any name in the
	 * video folder that matches none of them.
	 */
	private static final String[] VIDEO_SUFFIX = new String[]{
		".mp4", ".mov", ".avi", ".mjpg", ".m4a",
	};

	/**
	 * Suffixes that isPhoto accepts, compared ignoring case, so getAllPhotoFile lists only these.
	 */
	private static final String[] PHOTO_SUFFIX = new String[]{
		".png", ".jpg", ".jpeg",
	};


	/**
	 * Suffixes that isMusic accepts, compared ignoring case, so getAppMusicList lists only these.
	 */
	private static final String[] MUSIC_SUFFIX = new String[] {
		".mp3", ".aac", ".pcm"
	};

	/**
	 * A 1x1 black bitmap shared by every instance and created by the first constructor call. The
	 * thumbnail methods return this same object as a placeholder when no real image can be
	 * produced.
	 */
	private static Bitmap sBlackBitmap = null;

	/**
	 * Type codes that getAppMusicList hands out to music files in turn, restarting after the
	 * eighth.
	 */
	private static final int[] MUSIC_TYPE_ARRAY = new int[] {
		1, 2, 3, 4, 5, 6, 7, 8
	};

	/**
	 * Creates the placeholder bitmap only if no earlier instance has already done so.
	 */
	public TAppFileManagerImpl(Context context) {
		super(context);
		if(sBlackBitmap == null) {
			sBlackBitmap = BitmapTools.createBitmap(Color.BLACK, 1, 1);
		}
	}

	@Override
	public File getExceptionRoot() {
		// The exception folder sits directly under the recorder root and is created on first
		// request.
		File root = getCarCorderRoot();
		File exRoot = new File(root, "exception");
		if (!exRoot.exists()) {
			exRoot.mkdir();
		}
		return exRoot;
	}

	/**
	 * Lists every entry in the video folder, tagged as video, followed by every entry in the photo
	 * folder, tagged as photo. No suffix filter is applied, so any subfolder found there is listed
	 * as well.
	 */
	@Override
	public ArrayList<AppFile> readCarCorderFile() {
		ArrayList<AppFile> list = new ArrayList<AppFile>();
		File videoRootFile = getCarCorderSubRootByType("video");
		File files[] = videoRootFile != null ? videoRootFile.listFiles() : null;
		if (files == null) {
			files = new File[0];
		}
		// listFiles returns null when the folder cannot be listed, and such a listing is treated
		// as empty. The same applies to the photo listing below.
		for (File file : files) {
			AppFile af = new AppFile();
			af.fileName = file.getName();
			af.filePath = file.getAbsolutePath();
			af.fileType = AppFile.FILE_TYPE_VIDEO;
			list.add(af);
		}

		File photoRootFile = getCarCorderSubRootByType("photo");
		files = photoRootFile != null ? photoRootFile.listFiles() : null;
		if (files == null) {
			files = new File[0];
		}
		for (File file : files) {
			AppFile af = new AppFile();
			af.fileName = file.getName();
			af.filePath = file.getAbsolutePath();
			af.fileType = AppFile.FILE_TYPE_PHOTO;
			list.add(af);
		}
		return list;
	}

	/**
	 * 复制单个文件
	 *
	 * @param fromPath String 原文件路径
	 * @param toPath String 复制后文件路经
	 * @return boolean
	 */
	public boolean copyFile(String fromPath, String toPath) {
		// Bytes are copied in 1444-byte chunks. The method returns true only after a successful
		// copy, and a missing source file writes nothing.
		boolean copied = false;
		int bytesum = 0;
		int byteread = 0;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			File oldfile = new File(fromPath);
			if (oldfile.exists()) {
				inStream = new FileInputStream(fromPath);
				fs = new FileOutputStream(toPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				copied = true;
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();

		} finally {
			// Each stream is closed in its own try block, so a failure while closing the input
			// still lets the output be closed.
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if(fs != null){
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return copied;
	}

	/**
	 * 获取文件的名字
	 *
	 * @param type 1:表示视频，2:表示拍照
	 * @return String 文件的名字
	 */
	public String getFileName(int type) {
		// The name is the current time in milliseconds, with ".mp4" added for type 1 and ".jpg"
		// for type 2. Any other type gets the bare number with no suffix.
		long dateTaken = System.currentTimeMillis();
		new Date(dateTaken);
		String fileName = "" + dateTaken;
		switch (type) {
			case 1:
				fileName += ".mp4";
				break;
			case 2:
				fileName += ".jpg";
				break;
			default:
				break;
		}
		return fileName;
	}

	/**
	 * Only MEDIA_MOUNTED counts as writable; any other state, such as a read-only mount, returns
	 * false.
	 */
	public boolean isSDCardCanWrite() {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}

	public File getSDCardRoot() {
		if (isSDCardCanWrite()) {
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			return sdDir;
		}

		return null;
	}

    /**
     * Returns null when external storage is not mounted, and every sub-root built on it passes
     * that null on. mkdir is enough here because the storage root already exists.
     */
    @Override
	public File getCarCorderRoot() {
		String rootpath = "xiangpai";
		File root = getSDCardRoot();
		if (root == null) {
			return null;
		}
		File ccRoot = new File(root, rootpath);
		if (!ccRoot.exists()) {
			ccRoot.mkdir();
		}
		return ccRoot;
	}

	/**
	 * mkdirs also creates any missing parent folders along the way to "bin".
	 */
	public File getDeviceBinRoot() {
		File root = getCarCorderRoot();
		if (root == null) {
			return null;
		}
		File binRoot = new File(root, "bin");
		if (!binRoot.exists()) {
			binRoot.mkdirs();
		}
		return binRoot;
    }

    /**
	 * 获得已使用的内存空间
	 *
	 * @return long 已使用的内存空间
	 */
	@Override
	public long getUsedMemory() {
		// The size covers the whole recorder root, so videos, photos, GPS data, music and
		// downloads are all counted.
		File carRoot = getCarCorderRoot();
		return MemorySizeTool.getFileOrFolderSize(carRoot);
	}

	/**
	 * 获得已使用的Video内存空间
	 *
	 * @return long 已使用的内存空间
	 */
	@Override
	public long getVideoUsedMemory() {
		File carRoot = getCarCorderSubRootByType("video");
		return MemorySizeTool.getFileOrFolderSize(carRoot);
	}

	/**
	 * Shared by all typed folders ("video", "photo", "gps", "Gsensor", "music", "download",
	 * "Unknown"). It returns null when storage is unavailable and otherwise creates the folder if
	 * it is missing.
	 */
	private File getCarCorderSubRootByType(String type) {
		File root = getCarCorderRoot();
        if (root == null) {
			return null;
		}
		File subRoot = new File(root, type);
		if (!subRoot.exists()) {
			subRoot.mkdir();
		}
		return subRoot;
	}

	/**
	 * Uses the app's internal cache directory from the Context rather than external storage, so
	 * the cache paths do not depend on the storage mount state.
	 */
	private File getCacheRoot() {
		File root = mContext.getCacheDir();
		if (!root.exists()) {
			root.mkdirs();
		}
		return root;
	}

	/**
	 * Holds the .jpg thumbnails written by the thumbnail methods, named after the media file.
	 */
	public File getLocalCacheRoot() {
		File root = getCacheRoot();
		if (root == null) {
			return null;
		}
		File localCacheRoot = new File(root, "local_chache");
		if (!localCacheRoot.exists()) {
			localCacheRoot.mkdir();
		}
		return localCacheRoot;
	}

	/**
	 * A "video" subfolder of the local cache, created on demand.
	 */
	public File getLocalVideoCacheRoot() {
		File root = getLocalCacheRoot();
		if (root == null) {
			return null;
		}
		File localCacheRoot = new File(root, "video");
		if (!localCacheRoot.exists()) {
			localCacheRoot.mkdir();
		}
		return localCacheRoot;
	}

	/**
	 * A "photo" subfolder of the local cache, created on demand.
	 */
	public File getLocalPhotoCacheRoot() {
		File root = getLocalCacheRoot();
		if (root == null) {
			return null;
		}
		File localCacheRoot = new File(root, "photo");
		if (!localCacheRoot.exists()) {
			localCacheRoot.mkdir();
		}
		return localCacheRoot;
	}

	/**
	 * Holds the .info files that getDeviceVideoInfoCache reads and writeDeviceVideoInfoCache
	 * writes.
	 */
	private File getDeviceCacheRoot() {
		File root = getCacheRoot();
		if (root == null) {
			return null;
		}
		File deviceCacheRoot = new File(root, "device_photo_cache");
		if (!deviceCacheRoot.exists()) {
			deviceCacheRoot.mkdir();
		}
		return deviceCacheRoot;
	}

	/**
	 * The file format is a single 4-byte big-endian int holding videoDuration, as written by
	 * DataOutputStream.writeInt. readCacheFromFile reads it back in the same form.
	 */
	private void writeCacheToFile(File file, DeviceVideoInfoCache cache) {
		DataOutputStream dos = null;
		try  {
			dos = new DataOutputStream(new FileOutputStream(file));
			dos.writeInt(cache.videoDuration);
			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null if the file cannot be opened. If it opens but has fewer than four bytes,
	 * readInt fails after the object is created, and that partly filled object is still returned.
	 */
	private DeviceVideoInfoCache readCacheFromFile(File file) {
		DeviceVideoInfoCache cache = null;
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new FileInputStream(file));
			cache = new DeviceVideoInfoCache();
			cache.videoDuration = dis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cache;
	}

	/**
	 * Reader and writer derive the cache name the same way: the name passed through
	 * StringTools.removeFileNameLastType, with ".info" appended. A value written for a file name
	 * can therefore be found again with the same name. A null name returns null.
	 */
	public DeviceVideoInfoCache getDeviceVideoInfoCache(String fileName) {
		DeviceVideoInfoCache ret = null;
		if (fileName != null) {
			File cacheRoot = getDeviceCacheRoot();
			String cacheName = StringTools.removeFileNameLastType(fileName);
			cacheName += ".info";
			File cacheFile = new File(cacheRoot, cacheName);
            if (cacheFile.exists()) {
				ret = readCacheFromFile(cacheFile);
			}
		}
		return ret;
	}

	/**
	 * Nothing is written when either argument is null. An existing .info file for the same name is
	 * overwritten.
	 */
	public void writeDeviceVideoInfoCache(String fileName, DeviceVideoInfoCache cache) {
		if (fileName != null && cache != null) {
			File cacheRoot = getDeviceCacheRoot();
			String cacheName = StringTools.removeFileNameLastType(fileName);
			cacheName += ".info";
			File cacheFile = new File(cacheRoot, cacheName);
			writeCacheToFile(cacheFile, cache);
		}
	}

	public boolean hasDeviceVideoInfoCache(String fileName) {
		return false;
	}


	/**
	 * Only builds the path; the file itself is not created. Types 1 to 4 map to the video, photo,
	 * gps and Gsensor folders, and any other type goes to "Unknown".
	 */
	@Override
	public File getSaveFile(int type) {
		File root;
		switch (type) {
			case 1:
				root = getCarCorderSubRootByType("video");
				break;
			case 2:
				root = getCarCorderSubRootByType("photo");
				break;
			case 3:
				root = getCarCorderSubRootByType("gps");
				break;
			case 4:
				root = getCarCorderSubRootByType("Gsensor");
				break;
			default:
				root = getCarCorderSubRootByType("Unknown");
				break;
		}

		// The same type code also chooses the suffix, so type 1 gives a .mp4 name in the video
		// folder, type 2 a .jpg in the photo folder, and types 3 and 4 a bare millisecond name.
		String fileName = getFileName(type);
		File file = new File(root, fileName);
		return file;
	}

	@Override
	public void clearAllFile() {
		// Works through everything under the recorder root with deleteFile.
		File root = getCarCorderRoot();
		if (root != null) {
			deleteFile(root);
		}
	}

	/**
	 * Recursively deletes every plain file below the given path. Folders are walked but not
	 * deleted, so the folder tree stays in place.
	 */
	private void deleteFile(File file) {
        if (file != null) {
			if (file.isFile()) {
				file.delete();
			} else {
				File[] files = file.listFiles();
				for (File f : files) {
					deleteFile(f);
				}
			}
		}
	}

	@Override
	public String getSaveFileName(int type) {
		return getSaveFile(type).getAbsolutePath();
	}

	@Override
	public int getVideoOrImageIdByFileName(String name) {
		// The id is the text from index 15 up to the first '.', read as hexadecimal. For example,
		// a 15-character prefix followed by "1A.mp4" gives "1A", which is 26. Names shorter than
		// 15 characters before the dot make substring throw.
		int fTag = name.indexOf(".");
		String sIdTag = name.substring(15, fTag);
		int id = Integer.parseInt(sIdTag, 16);
		return id;
	}

	/**
	 * Refuses the move whenever the target path string contains the source path string. For
	 * example, from "/a/b" to "/a/b/c" returns false, which keeps a folder from being moved into
	 * itself.
	 */
	@Override
	public boolean moveFileOrDictory(String fromRootPath, String toRootPath) {
		boolean result = true;
        /**
		 * 判断newDir是不是oldDir的子目录
		 */
		if (toRootPath.contains(fromRootPath)) {
			result = false;
		} else {
			result = moveDirectory(fromRootPath, toRootPath);
		}
		return result;
	}

	@Override
	public boolean moveFileOrDictory(File fromRoot, File toRoot) {
		return moveFileOrDictory(fromRoot.getAbsolutePath(), toRoot.getAbsolutePath());
	}

	/**
	 * 移动文件
	 * 
	 * @param srcFileName
	 *            源文件完整路径
	 * @param destDirName
	 *            目的目录完整路径
	 * @return 文件移动成功返回true，否则返回false
	 */
	private boolean moveFile(String srcFileName, String destDirName) {
		// Returns false unless the source is an existing plain file. The destination folder is
		// created if needed, and the result is that of renameTo into it under the same name.
		File srcFile = new File(srcFileName);
		if (!srcFile.exists() || !srcFile.isFile()) {
			return false;
		}

		File destDir = new File(destDirName);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		return srcFile.renameTo(new File(destDirName + File.separator
				+ srcFile.getName()));
	}

	/**
	 * 移动目录
	 */
	private boolean moveDirectory(String srcDirName, String destDirName) {
		// Moves the contents recursively and stops at the first file or subfolder that fails,
		// returning false. Items moved before that point stay at the destination, and the source
		// folders themselves are not removed.
		File srcDir = new File(srcDirName);
		/**
		 * 判断源目录是否存在
		 */
		if (!srcDir.exists() || !srcDir.isDirectory()) {
			return false;
		}
		/**
		 * 判断目的目录是否存在
		 */
		File destDir = new File(destDirName);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		/**
		 * 移动源目录下的文件以及文件夹到目的目录
		 */
		File[] sourceFiles = srcDir.listFiles();
		// Subfolders are recreated under the destination with the same name before their contents
		// are moved.
		for (File sourceFile : sourceFiles) {
			if (sourceFile.isFile()) {
				/**
				 * 移动文件
				 */
				if (!moveFile(sourceFile.getAbsolutePath(),
						destDir.getAbsolutePath())) {
					return false;
				}
			} else if (sourceFile.isDirectory()) {
				/**
				 * 移动目录
				 */
				if (!moveDirectory(
						sourceFile.getAbsolutePath(),
						destDir.getAbsolutePath() + File.separator
								+ sourceFile.getName())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reads the time from the text before the first '_': characters 0–3 are the year, 4–5 the
	 * month, 6–7 the day, 8–9 the hour, 10–11 the minute and 12–13 the second. Any missing '_',
	 * short prefix or non-digit text is caught and gives -1.
	 */
	@Override
	public long getFileTimeByFileName(String fileName) {
		if (null == fileName) {
			return -1;
		}

		try {
			int pos = fileName.indexOf("_"); // find first "_"
			String sTime = fileName.substring(0, pos);

			Time t = new Time();
			int year = Integer.parseInt(sTime.substring(0, 4));
			int month = Integer.parseInt(sTime.substring(4, 6));
			int day = Integer.parseInt(sTime.substring(6, 8));
			int hour = Integer.parseInt(sTime.substring(8, 10));
			int minute = Integer.parseInt(sTime.substring(10, 12));
			int second = Integer.parseInt(sTime.substring(12, 14));
			// Time counts months from 0, so the parsed month is lowered by one.
			t.set(second, minute, hour, day, month - 1, year);
			return t.toMillis(true);
		} catch (Exception e) {
		}

		return -1;
	}

	/**
	 * Uses the same prefix layout as getFileTimeByFileName but formats it as "YYYY-MM-DD HH:MM".
	 * It returns "" for null or for any name that does not fit the layout.
	 */
	@Override
	public String getFileStringTimeByFileName(String fileName) {
		if (null == fileName) {
			return "";
		}

		try {
			int pos = fileName.indexOf("_"); // find first "_"
			String sTime = fileName.substring(0, pos);

			Time t = new Time();
			String sName = sTime.substring(0, 4) + "-"
					+ sTime.substring(4, 6) + "-" + sTime.substring(6, 8) + " "
					+ sTime.substring(8, 10) + ":" + sTime.substring(10, 12);
			// the seconds must be present even though they are not shown
			sTime.substring(12, 14);
			return sName;
		} catch (Exception e) {
		}

		return "";
	}

	@Override
	public boolean init() {
		return true;
	}

	@Override
	public boolean uninit() {
		return true;
	}

	@Override
	public File getVideoRoot() {
		return this.getCarCorderSubRootByType("video");
	}

	@Override
	public File getPhotoRoot() {
		return this.getCarCorderSubRootByType("photo");
	}

    /**
     * Names shorter than four characters are rejected before the suffix is looked up.
     */
    public boolean isVideo(String name) {
		if (name == null || name.length() < 4) {
			return false;
		}
		String suffix = StringTools.getFileNameSuffix(name, true);
		for (int i = 0; i < VIDEO_SUFFIX.length; ++i) {
			if ((suffix != null) && suffix.equalsIgnoreCase(VIDEO_SUFFIX[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when the video folder is unavailable or cannot be listed, and an empty list
	 * when no file matches. The time comes from lastModified, not from the file name.
	 */
	@Override
	public ArrayList<AppVideo> getAllVideoFile() {
		ArrayList<AppVideo> list = null;
		File videoRoot = getVideoRoot();
		if (videoRoot != null) {
			File[] files = videoRoot.listFiles();
			if (files != null) {
				list = new ArrayList<>();
				for (int i = 0; i < files.length; ++i) {
					String name = files[i].getName();
                    if (!isVideo(name)) {
						continue;
					}
					AppVideo file = new AppVideo();
					file.fileType = AppFile.FILE_TYPE_VIDEO;
					file.fileName = files[i].getName();
					file.fileShowName = BaseFile.getFileShowNameFromFileName(file.fileName);
					file.location = BaseFile.getFileLocationFromFileName(file.fileName);
					file.fileTime = files[i].lastModified();
					file.filePath = files[i].getAbsolutePath();
					// The length is narrowed to int, so fileSize is exact only below 2^31 bytes.
					file.fileSize = (int) files[i].length();

					list.add(file);
				}
				// The order comes from AppVideo's own comparison.
				Collections.sort(list);
			}
		}
		return list;
	}

	/**
	 * Every file in the download folder except ".tmp" files is reported as a video, whatever its
	 * suffix. As with getAllVideoFile, the result is null when the folder is unavailable or cannot
	 * be listed.
	 */
	public List<AppVideo> getDownloadedVideo() {
		ArrayList<AppVideo> list = null;
		File downloadRoot = getDownloadRoot();
		if (downloadRoot != null) {
			File[] files = downloadRoot.listFiles();
			if (files != null) {
				list = new ArrayList<>();
				for (int i = 0; i < files.length; ++i) {
					String name = files[i].getName();
					if (name.endsWith(".tmp")) {
						continue;
					}
					AppVideo file = new AppVideo();
					file.fileType = AppFile.FILE_TYPE_VIDEO;
					file.fileName = files[i].getName();
					file.fileShowName = BaseFile.getFileShowNameFromFileName(file.fileName);
					file.location = BaseFile.getFileLocationFromFileName(file.fileName);
					file.fileTime = files[i].lastModified();
					file.filePath = files[i].getAbsolutePath();
					file.fileSize = (int) files[i].length();
					list.add(file);
				}
				Collections.sort(list);
			}
		}
		return list;
	}

	/**
	 * Returns the raw listing with no filtering, or null when the folder is unavailable or cannot
	 * be listed.
	 */
	public List<File> getDownloadFileList() {
		List<File> list = null;
		File downloadRoot = getDownloadRoot();
		if (downloadRoot != null) {
			File[] files = downloadRoot.listFiles();
			if (files != null) {
				list = new ArrayList<File>();
				for (int i = 0; i < files.length; ++i) {
					list.add(files[i]);
				}
			}
		}
		return list;
	}

	public boolean isPhoto(String name) {
		if (name == null || name.length() < 4) {
			return false;
		}
		String suffix = StringTools.getFileNameSuffix(name, true);
		for (int i = 0; i < PHOTO_SUFFIX.length; ++i) {
			if (suffix.equalsIgnoreCase(PHOTO_SUFFIX[i])) {
				return true;
			}
		}
		return false;
	}

	public boolean isMusic(String name) {
		if (name == null || name.length() < 4) {
			return false;
		}

		String suffix = StringTools.getFileNameSuffix(name, true);
		for (int i = 0; i < MUSIC_SUFFIX.length; i++) {
			if (suffix.equalsIgnoreCase(MUSIC_SUFFIX[i])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Works like getAllVideoFile but on the photo folder, filtered with isPhoto.
	 */
	@Override
	public ArrayList<AppPhoto> getAllPhotoFile() {
		ArrayList<AppPhoto> list = null;
		File videoRoot = getPhotoRoot();
		if (videoRoot != null) {
			File[] files = videoRoot.listFiles();
			if (files != null) {
				list = new ArrayList<AppPhoto>();
				for (int i = 0; i < files.length; ++i) {
					String name = files[i].getName();
					if (isPhoto(name)) {
						AppPhoto file = new AppPhoto();
						file.fileType = AppFile.FILE_TYPE_PHOTO;
						file.fileName = files[i].getName();
						file.fileShowName = BaseFile.getFileShowNameFromFileName(file.fileName);
						file.location = BaseFile.getFileLocationFromFileName(file.fileName);
						file.fileTime = files[i].lastModified();
						file.filePath = files[i].getAbsolutePath();
                        file.fileSize = (int) files[i].length();

						list.add(file);
					}
				}
				Collections.sort(list);
			}
		}
		return list;
	}

	/**
	 * Types are given in listing order, counting only music files. For example, the ninth music
	 * file gets index 8 % 8 = 0, which is type 1 again.
	 */
	public List<AppMusic> getAppMusicList() {
		List<AppMusic> list = null;
		File musicRoot = getCarCorderSubRootByType("music");
		if (musicRoot != null) {
			list = new ArrayList<AppFileManager.AppMusic>();
			int posi = 0;
			File[] files = musicRoot.listFiles();
			for (File file : files) {
				if (!isMusic(file.getName())) {
					continue;
				}
				int type = MUSIC_TYPE_ARRAY[posi % MUSIC_TYPE_ARRAY.length];
				posi++;
				list.add(new AppMusic(file.getAbsolutePath(), file.getName(),
						type));
			}
		}
		return list;
	}

	private boolean writeTestData(File f) throws Exception {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
		out.write(1);
		out.flush();
		out.close();
		return true;
	}

	private boolean readTestData(File f) throws Exception {
		DataInputStream in = new DataInputStream(new FileInputStream(f));
		in.read();
		in.close();
		return true;
	}

	/**
	 * Writes one byte to "text.txt" in the given folder, reads it back, then deletes the file. The
	 * result is true only if all three steps succeed; any exception gives false. An existing
	 * "text.txt" there is overwritten and removed.
	 */
	@Override
	public boolean checkPathAvailable(String path) {
		try {
			File file = new File(path, "text.txt");
			writeTestData(file);
			readTestData(file);
			if (file.exists()) {
				return file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public String getVideoRootPath() {
		File root = getCarCorderSubRootByType("video");
		return root.getAbsolutePath();
	}

	public String getPhotoRootPath() {
		File root = getCarCorderSubRootByType("photo");
		return root.getAbsolutePath();
	}

	public String getMusicRootPath() {
		File root = getCarCorderSubRootByType("music");
		return root.getAbsolutePath();
	}

	/**
	 * Builds a name like "YYYY-MM-DD_HH:MM:SS" with no extension. One is added to the month
	 * because Time counts months from 0.
	 */
	@Override
	public String getTakePhotoSavePath() {
		File root = getCarCorderSubRootByType("photo");
		Time time = new Time();
		time.set(System.currentTimeMillis());
		String fileName = String.format("%04d-%02d-%02d_%02d:%02d:%02d",
				time.year, time.month + 1, time.monthDay, time.hour,
				time.minute, time.second);

		File file = new File(root, fileName);
		return file.getAbsolutePath();
	}

	@Override
	public String getDownLoadVideoSavePath(String fileName) {
		File root = getCarCorderSubRootByType("video");
		File file = new File(root, fileName);
		return file.getAbsolutePath();
	}

	@Override
	public String getDownLoadPhotoSavePath(String fileName) {
		File root = getCarCorderSubRootByType("photo");
		File file = new File(root, fileName);
		return file.getAbsolutePath();
	}

	public String getDownloadGPSSavePath(String fileName) {
		File root = getCarCorderSubRootByType("gps");
		File file = new File(root, fileName);
		return file.getAbsolutePath();
	}

	/**
	 * The fileName argument is ignored and replaced by the current millisecond time plus ".jpg".
	 */
	@Override
	public String getCapturePhotoSavePath(String fileName) {
		File root = getCarCorderSubRootByType("photo");
		fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		File file = new File(root, fileName);
		return file.getAbsolutePath();
	}

	/**
	 * As with capture photos, the given name is replaced, here by the current millisecond time
	 * plus ".mp4".
	 */
	@Override
	public String getRecordStreamSavePhth(String fileName) {
		File root = getCarCorderSubRootByType("video");
		fileName = String.valueOf(System.currentTimeMillis()) + ".mp4";
		File file = new File(root, fileName);
		return file.getAbsolutePath();
	}

	/**
	 * Wraps the five-argument version without outSize and turns any exception into a null result.
	 */
	private static Bitmap getBitmapsFromVideo(String filePath, int frameAtTime,
			int reqW, int reqH) {
		Bitmap bitmap = null;
		try {
			bitmap = getBitmapsFromVideo(filePath, frameAtTime, reqW, reqH,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns null for an empty path, a non-positive size, or a frame that cannot be read.
	 * frameAtTime is in seconds and is turned into microseconds, so 2 becomes 2,000,000.
	 * OPTION_CLOSEST_SYNC takes the nearest sync frame.
	 */
	private static Bitmap getBitmapsFromVideo(String filePath, int frameAtTime,
			int reqW, int reqH, int[] outSize) {
		Bitmap bitmap = null;
		try {
			if (filePath != null && filePath.length() > 0 && reqW > 0
					&& reqH > 0) {
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				Bitmap tmpBitmap = null;
				try {
					media.setDataSource(filePath);
					// 获取的时间参数（每秒的微秒数）
					tmpBitmap = media.getFrameAtTime(frameAtTime * 1000 * 1000,
							MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
					if (tmpBitmap == null) {
						return bitmap;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return bitmap;
				}
				// outSize, when given with room for two values, receives the frame's original
				// width and height before scaling.
				if (outSize != null && outSize.length >= 2) {
					outSize[0] = tmpBitmap.getWidth();
					outSize[1] = tmpBitmap.getHeight();
				}
				// The frame is stretched to exactly reqW by reqH, with no aspect ratio kept. For
				// example, a 640x360 frame asked for at 160x90 scales by 0.25 on both axes.
				Matrix matrix = new Matrix();
				matrix.postScale(reqW * 1.0f / tmpBitmap.getWidth(), reqH
						* 1.0f / tmpBitmap.getHeight());
				bitmap = Bitmap.createBitmap(tmpBitmap, 0, 0,
						tmpBitmap.getWidth(), tmpBitmap.getHeight(), matrix,
						true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns 0 if the file cannot be opened or prepared. Otherwise it returns the duration that
	 * MediaPlayer reports, in milliseconds.
	 */
	public static int getAppVideoDuration(String filePath, String fileName) {
		int duration = 0;
		MediaPlayer mp = null;
		try {
			// The MediaPlayer is prepared before the duration is read and released afterwards.
			mp = new MediaPlayer();
			mp.setDataSource(filePath);
			mp.prepare();
			duration = mp.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mp != null) {
				mp.release();
			}
		}
		return duration;
	}

	/**
	 * Static form that bypasses the thumbnail cache and takes the first frame, at time 0.
	 */
	public static Bitmap getAppVideoThumb(String filePath, String fileName,
			int reqW, int reqH, int[] outSize) {
		Bitmap bitmap = getBitmapsFromVideo(filePath, 0, reqW, reqH, outSize);
		return bitmap;
	}

	@Override
	public Bitmap getAppVideoThumb(String filePath, String fileName, int reqW,
			int reqH) {
		Bitmap bitmap = null;
		File cacheRoot = getLocalCacheRoot();
		// The cache name drops the last four characters and adds ".jpg", so "clip.mp4" becomes
		// "clip.jpg". The name must have at least four characters or substring throws.
		String cacheName = fileName.substring(0, fileName.length() - 4);
		cacheName += ".jpg";
		File cache = new File(cacheRoot, cacheName);
		if (!cache.exists()) {
			bitmap = getBitmapsFromVideo(filePath, 0, reqW, reqH);
			// On a miss the frame is saved in the background while the freshly scaled bitmap is
			// returned. The black fallback is applied only in the cache-hit branch.
			new SaveBitmapThread(bitmap, cache.getAbsolutePath()).start();
		} else {
			bitmap = BitmapTools.decodeFile(cache.getAbsolutePath());
			// When the cached file fails to decode, scaling is skipped and the null check below
			// supplies the fallback.
			if (bitmap != null) {
				bitmap = Bitmap.createScaledBitmap(bitmap, reqW, reqH, true);
			}
			if (bitmap == null) {
				bitmap = sBlackBitmap;
			}
		}
		return bitmap;
	}

	/**
	 * Same cache scheme as the video thumbnail, but on a miss the photo is decoded at reduced size
	 * by BitmapTools.
	 */
	@Override
	public Bitmap getAppPhotoThumb(String filePath, String fileName, int reqW,
			int reqH) {
		Bitmap bitmap = null;
		File cacheRoot = getLocalCacheRoot();
		String cacheName = fileName.substring(0, fileName.length() - 4);
		cacheName += ".jpg";
		File cache = new File(cacheRoot, cacheName);
		if (!cache.exists()) {
			bitmap = BitmapTools.decodeSmallBitmapFromFile(filePath, reqW, reqH);
			new SaveBitmapThread(bitmap, cache.getAbsolutePath()).start();
		} else {
			bitmap = BitmapTools.decodeFile(cache.getAbsolutePath());
			if (bitmap != null) {
				bitmap = Bitmap.createScaledBitmap(bitmap, reqW, reqH, true);
			}
			if (bitmap == null) {
				bitmap = sBlackBitmap;
			}
		}
		TLog.d(TAG, "getAppPhotoThumb filePath = " + filePath);
		TLog.d(TAG, "getAppPhotoThumb return bitmap = " + bitmap);
		return bitmap;
	}

	/**
	 * Writes one bitmap as a JPEG on its own thread so callers are not held up. A null bitmap or
	 * path makes the thread do nothing.
	 */
	private static class SaveBitmapThread extends Thread {
		private Bitmap mBitmap = null;
		private String mSavePath = null;

		public SaveBitmapThread(Bitmap bitmap, String savePath) {
			this.mBitmap = bitmap;
			this.mSavePath = savePath;
		}

		@Override
		public void run() {
			if (mBitmap != null && mSavePath != null) {
				FileOutputStream fos = null;
				try {
					TLog.d("save jpg", "path = " + mSavePath);
					File file = new File(mSavePath);
					if (!file.exists()) {
						file.createNewFile();
					}
					fos = new FileOutputStream(file);
					// Quality 100 is the highest JPEG setting. Any existing file at the path is
					// overwritten.
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Returns false for a missing path; otherwise it returns the result of delete.
	 */
	@Override
	public boolean deleteAppFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		return file.delete();
	}

	@Override
	public String getDevicePhotoCacheRootPath() {
		File root = getDeviceCacheRoot();
		return root.getAbsolutePath();
	}

	@Override
	public String getLocalCachePath() {
		File root = getLocalCacheRoot();
		return root.getAbsolutePath();
	}

	/**
	 * Unlike the other path getters, this adds a trailing separator.
	 */
	@Override
	public String getGpsRootPath() {
		File root = getCarCorderSubRootByType("gps");
		return root.getAbsolutePath() + File.separator;
	}

	public File getDownloadRoot() {
		File file = getCarCorderSubRootByType("download");
		return file;
	}

	public String getDownloadRootPath() {
		File file = getCarCorderSubRootByType("download");
		return file.getAbsolutePath();
	}

	/**
	 * A zero-length file counts as missing, so an empty cached thumbnail is regenerated by the
	 * callers below.
	 */
	@Override
	public boolean isFileExists(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		if (file.length() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null when there are no videos. Otherwise it returns the thumbnail of the first video
	 * in sorted order, with the black bitmap when none can be made.
	 */
	@Override
	public Bitmap getAllAppVideoThumb(int reqW, int reqH) {
		Bitmap bitmap = null;
		List<AppVideo> videos = getAllVideoFile();
		if (videos == null || videos.size() == 0) {
			bitmap = null;
		} else {
			AppFile video = videos.get(0);
			String cacheName = video.fileName.substring(0, video.fileName.length() - 4);
			cacheName += ".jpg";
			File cacheRoot = getLocalCacheRoot();
			File cache = new File(cacheRoot, cacheName);
			// On a cache hit the stored file is decoded without rescaling, so its size is whatever
			// was saved earlier.
			if (!isFileExists(cache.getAbsolutePath())) {
				bitmap = getAppVideoThumb(video.filePath, video.fileName, reqW, reqH);
				new SaveBitmapThread(bitmap, cache.getAbsolutePath()).start();
			} else {
				bitmap = BitmapTools.decodeFile(cache.getAbsolutePath());
			}
			if (bitmap == null) {
				bitmap = sBlackBitmap;
			}
		}
		return bitmap;
	}

	/**
	 * Mirrors getAllAppVideoThumb for the photo list and its first entry.
	 */
	@Override
	public Bitmap getAllAppPhotoThumb(int reqW, int reqH) {
		Bitmap bitmap = null;
		List<AppPhoto> allAppPhoto = getAllPhotoFile();
		if (allAppPhoto == null || allAppPhoto.size() == 0) {
			bitmap = null;
		} else {
			AppFile appFile = allAppPhoto.get(0);
			String cacheName = appFile.fileName.substring(0, appFile.fileName.length() - 4);
			cacheName += ".jpg";
			File cacheRoot = getLocalCacheRoot();
			File cache = new File(cacheRoot, cacheName);
			if (!isFileExists(cache.getAbsolutePath())) {
				bitmap = getAppPhotoThumb(appFile.filePath, appFile.fileName, reqW, reqH);
				new SaveBitmapThread(bitmap, cache.getAbsolutePath()).start();
			} else {
				bitmap = BitmapTools.decodeFile(cache.getAbsolutePath());
			}
			if (bitmap == null) {
				bitmap = sBlackBitmap;
			}
	    }
		return bitmap;
	}

	@Override
	public TLatLng getVideoLatLng(String filePath, String fileName) {
		return new TLatLng(24.493, 118.192 + 0.01);
	}

	@Override
	public TLatLng getPhotoLatLng(String filePath, String fileName) {
		// The photo's position is the first point of its .gps track, or null when there is no
		// track or it is empty.
		List<TLocation> list = parseGPSFileToList(filePath, fileName);
		return (list == null || list.size() == 0) ? null : list.get(0).getLatLng();
	}

	public TLocation getPhotoLocation(String filePath, String fileName) {
		List<TLocation> list = parseGPSFileToList(filePath, fileName);
		return (list == null || list.size() == 0) ? null : list.get(0);
	}

	/**
	 * Unlike parseGPSFileToList, this reads a file at the given full path and parses each line
	 * with parseGPRMC2Location. Lines that do not parse are skipped, and a read error keeps the
	 * points collected so far.
	 */
	public ArrayList<TLocation> readGPSFromFile(String filePath) {
		BufferedReader bufReader = null;
		ArrayList<TLocation> list = null;
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		list = new ArrayList<>();
		try {
			bufReader = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				TLocation location = TLocation.parseGPRMC2Location(line);
				if (location != null) {
					list.add(location);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	@Override
	public ArrayList<TLocation> getVideoRoute(String filePath, String fileName) {
		return parseGPSFileToList(filePath, fileName);
	}

	/**
	 * Returns null if no matching .gps file exists. Lines that parseGpsToTLocation rejects are
	 * skipped, and a read error returns the points parsed up to that point.
	 */
	private ArrayList<TLocation> parseGPSFileToList(String filePath, String fileName) {
		BufferedReader bufReader = null;
		ArrayList<TLocation> list = null;
		// The GPS file shares the media name minus its last four characters, so "clip.mp4" maps to
		// "clip.gps" in the gps folder.
		String gpsName = fileName.substring(0, fileName.length() - 4);
		gpsName += ".gps";
		File file = new File(getGpsRootPath(), gpsName);
		if (!file.exists()) {
			return null;
		}
		list = new ArrayList<>();
		try {
			bufReader = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				TLocation location = TLocation.parseGpsToTLocation(line);
				if (location != null) {
					TLog.d(TAG, "( " + location.getLatitude() + ", "
							+ location.getLongitude() + " )");
					list.add(location);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * A "network_cache" folder inside the internal cache directory, created on demand.
	 */
	public String getNetworkCacheRoot() {
		File root = getCacheRoot();
		File r = new File(root, "network_cache");
		if (!r.exists()) {
			r.mkdir();
		}
		return r.getAbsolutePath();
	}

	/**
	 * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
	 */
	private static final long CLEAR_CACHE_TIME = 7L * 24L * 60L * 60L * 1000L;

	@Override
	public void clearCacheAsync() {
		// A missing timestamp reads as 0, so the first call clears the cache.
		long lastClearTime = WRControlManager.getInstance(mContext).getLong(
				"app_clear_cache", 0L);
		long now = System.currentTimeMillis();
		TLog.d(TAG, "lastClearTime, now = " + lastClearTime + ", " + now);
		if (now - lastClearTime > CLEAR_CACHE_TIME) {
			lastClearTime = now;
			// The new time is stored before the deletion thread starts, so another call within
			// seven days does nothing even while deletion is still running.
			WRControlManager.getInstance(mContext).putLong(
					"app_clear_cache", lastClearTime);
			new Thread() {
				public void run() {
					File cache = getCacheRoot();
					// Deletes the files in every cache subfolder, including thumbnails, .info
					// files and network_cache, but keeps the folders themselves.
					deleteFile(cache);
				}
			}.start();
		}
	}

	/**
	 * Runs the same deletion on the calling thread, with no time check and no timestamp update.
	 */
	public void clearAllCache() {
		File cache = getCacheRoot();
		deleteFile(cache);
	}
}
