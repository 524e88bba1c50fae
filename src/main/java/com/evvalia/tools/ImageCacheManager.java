/*
 * Static URL-keyed bitmap cache with an optional in-memory LRU and an optional directory on disk,
 * where each file is named by the MD5 of its URL with no suffix. Memory caching stays off until
 * setMemoryCache gets a positive size, and disk caching is on whenever a root path is set.
 * getCache checks memory first and falls back to decoding the file.
 */
package com.evvalia.tools;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.MD5Utils;

import java.io.File;

@SuppressLint("NewApi")
public class ImageCacheManager {
	private static String sCacheRootPath = null;
	private static boolean sEnableDiskCache = true;
	private static boolean sEnableMemoryCache = false;
	private static LruCache<String, Bitmap> sMemoryCache = null;

	// Disk cache defaults to external storage and is disabled when it is not mounted
	static {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File cacheRoot = new File(Environment.getExternalStorageDirectory(), "R_IMAGE");
			sCacheRootPath = cacheRoot.getAbsolutePath();
			sEnableDiskCache = true;
		} else {
			sEnableDiskCache = false;
		}
	}
	
	/**
	 * An instance method that changes static state, so one call affects all users. With the
	 * default sizeOf, LruCache counts entries, so 20 here means twenty bitmaps; a new positive
	 * size replaces the cache and drops its entries.
	 */
	public void setMemoryCache(int cacheSize) {
		if (cacheSize <= 0) {
			if (sMemoryCache != null) {
				sMemoryCache.evictAll();
				sMemoryCache = null;
			}
			sEnableMemoryCache = false;
		} else {
			sEnableMemoryCache = true;
			sMemoryCache = new LruCache<String, Bitmap>(cacheSize);
		}
	}
	
	public static void setCacheRootPath(String fileCache) {
		if (fileCache == null) {
			sEnableDiskCache = false;
			sCacheRootPath = null;
		} else {
			sEnableDiskCache = true;
			sCacheRootPath = fileCache;
		}
	}
	
	public static String getFileCacheName(String url) {
		return MD5Utils.MD5(url);
	}
	
	/**
	 * Returns null when disk caching is off or no root is set, which turns the disk add and get
	 * into no-ops.
	 */
	public static String getFileCachePath(String url) {
		String filePath = null;
		if (sCacheRootPath != null && sEnableDiskCache) {
			filePath = sCacheRootPath + "/" + getFileCacheName(url);
		}
		return filePath;
	}

	public static void addDiskCache(String url, Bitmap bitmap) {
		String filePath = getFileCachePath(url);
		if (filePath != null) {
			BitmapTools.saveBitmapAsFile(bitmap, filePath);
		}
	}
	
	public static Bitmap getDiskCache(String url) {
		Bitmap bitmap = null;
		String filePath = getFileCachePath(url);
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				bitmap = BitmapTools.decodeFile(file.getAbsolutePath());
			}
		}
		return bitmap;
	}
	
	public static void addMemoryCache(String url, Bitmap bitmap) {
		if (sEnableMemoryCache && sMemoryCache != null) {
			// LruCache rejects a null key or value with a NullPointerException.
			sMemoryCache.put(url, bitmap);
		}
	}
	
	public static Bitmap getMemoryCache(String url) {
		Bitmap bitmap = null;
		if (sEnableMemoryCache && sMemoryCache != null) {
			bitmap = sMemoryCache.get(url);
		}
		return bitmap;
	}
	
	public static void addCache(String url, Bitmap bitmap) {
		addMemoryCache(url, bitmap);
		addDiskCache(url, bitmap);
	}
	
    public static Bitmap getCache(String url) {
        Bitmap bitmap = getMemoryCache(url);
        if (bitmap == null) {
        	// A disk hit is returned but not copied into memory.
        	bitmap = getDiskCache(url);
        	if (bitmap != null) {
        		bitmap = bitmap;
        	}
        }
        return bitmap;
    }
}
