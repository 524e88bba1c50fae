/*
 * Process-wide facade over one AppStorageManager that hands out app folders, record files, media
 * lists and file helpers. init must run first: it builds the single instance, and getInstance and
 * isReady only see what the latest init stored. Nearly every instance method forwards one call to
 * the storage manager inside a try block. Any failure, including a null manager after a failed
 * construction, is printed and turned into null, 0 or false. Callers therefore cannot tell a
 * failed call from a genuine empty, zero or false result.
 */
package com.evvalia.manager.app_file;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppFileManager{
	/**
	 * Set only by init and null until the first init; each later init replaces it without any
	 * synchronization.
	 */
	private static AppFileManager instance=null;

	/**
	 * If AppStorageManager's constructor throws, cacheManager stays null but the object is still
	 * built, and init then reports false. The field initializer at the declaration runs before
	 * this body, so it does not overwrite the assignment made here.
	 */
	private AppFileManager(Context context){
		try{
			cacheManager=new AppStorageManager(context);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the storage manager's checkResult, or false when construction failed or anything
	 * throws. The new instance is stored before the check, so getInstance returns it even when
	 * init returned false.
	 */
	public static boolean init(Context context){
		boolean ret = false;
		try{
			instance=new AppFileManager(context);
			if(instance.cacheManager != null){
				ret = instance.cacheManager.checkResult();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Unlike init, this asks checkPrecondition of the stored manager. It is false before any init
	 * or when the manager could not be built.
	 */
	public static boolean isReady(){
		boolean ret = false;
		try{
			if (instance != null && instance.cacheManager != null) {
				ret = instance.cacheManager.checkPrecondition();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Null until init has run, so callers must check it before calling any instance method.
	 */
	public static AppFileManager getInstance(){
		AppFileManager ret = null;
		try{
			ret = instance;
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Null when construction failed. Every wrapper then hits a NullPointerException, which all of
	 * them except copyFileTree catch and turn into a default value.
	 */
	private AppStorageManager cacheManager=null;

	/**
	 * Failures here and in clearCacheDir are only printed, so cache cleanup gives the caller no
	 * result.
	 */
	public void clearCacheIfStale(){
		try{
			cacheManager.clearCacheIfStale();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void clearCacheDir(){
		try{
			cacheManager.clearCacheDir();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Like getRootDir, but the returned File is discarded, so a failure shows only in the printed
	 * stack trace.
	 */
	public void ensureAppRootDir(){
		try{
			cacheManager.getAppRootDir();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public File getRootDir(){
		File ret = null;
		try{
			ret = cacheManager.getAppRootDir();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public File getDownloadDir(){
		File ret = null;
		try{
			ret = cacheManager.getDownloadDirectory();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public File getGpsDir(){
		File ret = null;
		try{
			ret = cacheManager.getGpsDir();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same folder as getCacheDir: both forward to the storage manager's getCacheDir.
	 */
	public File getTempDir(){
		File ret = null;
		try{
			ret = cacheManager.getCacheDir();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Derives the folder as the parent of a record file made for type 4. It returns null when
	 * createRecordFile returns null (the NullPointerException is caught) or when that file has no
	 * parent.
	 */
	public File getGsensorDir(){
		File ret = null;
		try{
			ret = cacheManager.createRecordFile(4).getParentFile();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public File getPhotoDir(){
		File ret = null;
		try{
			ret = cacheManager.getPhotoDirectory();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public File getVideoDirectory(){
		File ret = null;
		try{
			ret = cacheManager.getVideoDirectory();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Interchangeable with getVideoDirectory: both forward to the same storage call.
	 */
	public File getVideoDir(){
		File ret = null;
		try{
			ret = cacheManager.getVideoDirectory();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public File getDeviceVideoDir(){
		File ret = null;
		try{
			ret = cacheManager.getDeviceVideoDir();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same result as getGpsDir.
	 */
	public File getGpsCacheDir(){
		File ret = null;
		try{
			ret = cacheManager.getGpsDir();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public File getCacheDir(){
		File ret = null;
		try{
			ret = cacheManager.getCacheDir();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public File getLocalDir(){
		File ret = null;
		try{
			ret = cacheManager.getLocalDir();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The type code is passed through unchanged. The result is null on any exception or when
	 * createRecordFile itself returns null.
	 */
	public File getFileByType(int type){
		File ret = null;
		try{
			ret = cacheManager.createRecordFile(type);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Path counterpart of getFileByType, taken from getRecordPath for the same type code, or null
	 * on failure.
	 */
	public String getPathByType(int type){
		String ret = null;
		try{
			ret = cacheManager.getRecordPath(type);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Raw ArrayList: the storage manager decides the element type, so callers cast each element.
	 * Null on failure, which is distinct from an empty list.
	 */
	public ArrayList listBinFiles(){
		ArrayList ret = null;
		try{
			ret = cacheManager.listBinFiles();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Null on failure, so a null here does not mean the name was rejected.
	 */
	public String getGpsFilePath(String fileName){
		String ret = null;
		try{
			ret = cacheManager.getGpsFilePath(fileName);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 0 when the call fails here, and -1 when the name does not start with a time stamp.
	 */
	public long parseFileTime(String filePath){
		long ret = 0;
		try{
			ret = cacheManager.parseFileTime(filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads through the storage manager for the given folder. A caught failure yields null rather
	 * than an empty list.
	 */
	public ArrayList readGpsFile(String dir){
		ArrayList ret = null;
		try{
			ret = cacheManager.readGpsFile(dir);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Null on failure, never a placeholder text.
	 */
	public String formatFileTime(String filePath){
		String ret = null;
		try{
			ret = cacheManager.formatFileTime(filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Both arguments go straight to the storage manager. Null means the call threw or returned
	 * nothing.
	 */
	public ArrayList getGpsTrack(String cachePath, String fileName){
		ArrayList ret = null;
		try{
			ret = cacheManager.getGpsTrack(cachePath, fileName);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public String getMusicPath(){
		String ret = null;
		try{
			ret = cacheManager.getMusicPath();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public String getNetworkCachePath(){
		String ret = null;
		try{
			ret = cacheManager.getNetworkCachePath();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public String getPhotoPath(){
		String ret = null;
		try{
			ret = cacheManager.getPhotoPath();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public String getVideoPath(){
		String ret = null;
		try{
			ret = cacheManager.getVideoPath();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * This and the two methods below turn a folder into its absolute path. A null folder throws a
	 * NullPointerException inside the try, so the method returns null.
	 */
	public String getLocalCachePath(){
		String ret = null;
		try{
			ret = cacheManager.getLocalDir().getAbsolutePath();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public String getDeviceCachePath(){
		String ret = null;
		try{
			ret = cacheManager.getDeviceDir().getAbsolutePath();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public String getPhotoCachePath(){
		String ret = null;
		try{
			ret = cacheManager.getLocalPhotoDir().getAbsolutePath();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * True when a probe file can be written, read back and deleted in the folder at this path.
	 */
	public boolean isDirWritable(String filePath){
		boolean ret = false;
		try{
			ret = cacheManager.isDirWritable(filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Delegates to isExcluded, which at present excludes no name and always returns false.
	 */
	public boolean isExcluded(String filePath){
		boolean ret = false;
		try{
			ret = cacheManager.isExcluded(filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public boolean isVideoFile(String filePath){
		boolean ret = false;
		try{
			ret = cacheManager.isVideoFile(filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public boolean isImageFile(String filePath){
		boolean ret = false;
		try{
			ret = cacheManager.isImageFile(filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the FileStatus built by loadInfo, or null on failure, so check it before reading
	 * status.
	 */
	public FileStatus getStatus(String filePath){
		FileStatus ret = null;
		try{
			ret = cacheManager.loadInfo(filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Failures are only printed; the caller gets no signal that the status was not stored.
	 */
	public void saveInfo(String filePath, FileStatus newStatus){
		try{
			cacheManager.saveInfo(filePath, newStatus);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The only method with no catch: exceptions from copyFileTree reach the caller.
	 */
	public void copyFileTree(File srcFile, File dstFile){
		cacheManager.copyFileTree(srcFile, dstFile);
	}

	/**
	 * False both when the storage copy reports failure and when it throws.
	 */
	public boolean copyFile(File srcFile, File dstFile){
		boolean ret = false;
		try{
			ret = cacheManager.copyFile(srcFile, dstFile);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Deletes the file at the path; false when it does not exist or cannot be deleted.
	 */
	public boolean deleteFile(String filePath){
		boolean ret = false;
		try{
			ret = cacheManager.deleteFile(filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * True when something exists at the path and its length is above 0; nothing is deleted.
	 */
	public boolean isNonEmptyFile(String filePath){
		boolean ret = false;
		try{
			ret = cacheManager.isNonEmptyFile(filePath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same as copyFile: copies the bytes of the first file into the second; the source stays.
	 */
	public boolean copyFileContents(File gpsFile, File gpxFile){
		boolean ret = false;
		try{
			ret = cacheManager.copyFile(gpsFile, gpxFile);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Delegates to the String overload of AppStorageManager.moveDirectoryNotNested, which moves
	 * (renames) the files under oldPath into newPath and refuses when newPath contains oldPath.
	 */
	public boolean moveDirectoryNotNested(String oldPath, String newPath){
		boolean ret = false;
		try{
			ret = cacheManager.moveDirectoryNotNested(oldPath, newPath);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Raw List; null is returned on any exception, so callers must handle null as well as an empty
	 * list.
	 */
	public List listDownloadedVideos(){
		List ret = null;
		try{
			ret = cacheManager.listDownloadedVideos();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public List listDeviceImages(){
		List ret = null;
		try{
			ret = cacheManager.listDeviceImages();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public List listMusic(){
		List ret = null;
		try{
			ret = cacheManager.listMusic();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public List listDownloadFiles(){
		List ret = null;
		try{
			ret = cacheManager.listDownloadFiles();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public ArrayList listVideos(){
		ArrayList ret = null;
		try{
			ret = cacheManager.listVideos();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public ArrayList listPhotos(){
		ArrayList ret = null;
		try{
			ret = cacheManager.listPhotos();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same call as listPhotos.
	 */
	public ArrayList getPhotoList(){
		ArrayList ret = null;
		try{
			ret = cacheManager.listPhotos();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same call as listVideos.
	 */
	public ArrayList getVideoList(){
		ArrayList ret = null;
		try{
			ret = cacheManager.listVideos();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * This and getAppSize return 0 on failure, which cannot be told apart from a real size of 0.
	 */
	public long getVideoSize(){
		long ret = 0;
		try{
			ret = cacheManager.getVideoSize();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public long getAppSize(){
		long ret = 0;
		try{
			ret = cacheManager.getAppSize();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public static final int TYPE_ALL = 0;
	public static final int TYPE_PHOTO = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_MUSIC = 3;
	public static final int TYPE_GPS = 4;
	public static final int TYPE_GSENSOR = 5;

	public static final int SORT_ASC = 1;
	public static final int SORT_DESC = 2;
	public static final int SORT_BY_SIZE = 3;
	public static final int SORT_BY_TIME = 4;

	/**
	 * Folder names and extensions are plain strings. Extensions carry the leading dot, so "clip" +
	 * MP4_EXT gives "clip.mp4".
	 */
	public static final String VIDEO_FOLDER_NAME = "CarCam-Video";
	public static final String PHOTO_FOLDER_NAME = "CarCam-Photo";
	public static final String GPS_DIR_NAME = "gps";

	public static final String CACHE_DIR_NAME = "cache";
	public static final String DOWNLOAD_DIR_NAME = "download";
	//FOLDERS
	public static final String DEVICE_PHOTO_CACHE_DIR = "device_photo_cache";
	public static final String LOCAL_PHOTO_CACHE_DIR = "local_photo_cache";
	public static final String LOCAL_CACHE_DIR = "local_chache";
	public static final String NETWORK_CACHE_DIR = "network_cache";

	public static final String GSENSOR_DIR_NAME = "Gsensor";
	public static final String MUSIC_DIR_NAME = "music";
	public static final String UNKNOWN_NAME = "Unknown";
	public static final String MP4_EXT = ".mp4";
	public static final String GPS_EXT = ".gps";
	public static final String JPG_EXT = ".jpg";
	public static final String GSENSOR_EXT = ".gsensor";
	public static final String GPS_HEAD_EXT = ".gps_head";
	public static final String IMAGE_GPS_EXT = ".image_gps";
	public static final String UNKNOWN_EXT = ".unknown";
}
