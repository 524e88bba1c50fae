/*
 * Caches bitmaps by string key in two static tiers shared across the process: an optional
 * in-memory LruCache, and a disk directory whose file names come from MD5Utils.MD5 of the key.
 * addCache writes to both tiers, and getCache checks memory first, then disk.
 */
package com.evvalia.tools.manager.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.MD5Utils;

import java.io.File;

/**
 * 图片缓存管理
 * 硬盘缓存
 * 内存缓存
 * */
@SuppressLint("NewApi")
public class ImageCacheManager {
	private static String sCacheRootPath = null;
	private static boolean sEnableDiskCache = true;
	/**
	 * The memory tier starts off; only setMemoryCache with a positive size turns it on.
	 */
	private static boolean sEnableMemoryCache = false;
	private static LruCache<String,Bitmap> sMemoryCache = null;

	static{
		// Without mounted external storage, the disk tier stays disabled with a null root until
		// setCacheRootPath supplies one.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File temp = new File(Environment.getExternalStorageDirectory(), "R_IMAGE");
			sCacheRootPath = temp.getAbsolutePath();
			sEnableDiskCache = true;
		}else{
			//手机没有内存卡
			sEnableDiskCache = false;
		}
	}

	public static boolean isEnableDiskCache(){
		return sEnableDiskCache && (sCacheRootPath != null);
	}

	public static boolean isEnableMemoryCache(){
		return sEnableMemoryCache && (sMemoryCache != null);
	}

	/**
	 * maxSize counts entries, since sizeOf is not overridden: 20 keeps the 20 most recently used
	 * bitmaps. A positive size always installs a new, empty cache, so earlier entries are dropped.
	 */
	public void setMemoryCache(int maxSize){
		if(maxSize <= 0){
			if(sMemoryCache != null){
				sMemoryCache.evictAll();
				sMemoryCache = null;
			}
			sEnableMemoryCache = false;
		}else{
			sEnableMemoryCache = true;
			sMemoryCache = new LruCache<String,Bitmap>(maxSize);
		}
	}

	public static void setCacheRootPath(String rootPath){
		if(rootPath == null){
			sEnableDiskCache = false;
			sCacheRootPath = null;
		}else{
			sEnableDiskCache = true;
			sCacheRootPath = rootPath;
		}
	}

	public static String getFileCacheName(String key){
		return MD5Utils.MD5(key);
	}

	public static String getFileCachePath(String key){
		// A null result means the disk tier is off; addDiskCache and getDiskCache then do nothing.
		if((sCacheRootPath != null) && sEnableDiskCache){
			return new StringBuilder(sCacheRootPath).append(
					"/").append(getFileCacheName(key)
							).toString();
		}else{
			return null;
		}
	}

	public static void addDiskCache(String key, Bitmap bmp) {
		String cachePath = getFileCachePath(key);
		if(cachePath != null){
			BitmapTools.saveBitmapAsFile(bmp,cachePath);
		}
    }

	public static Bitmap getDiskCache(String key) {
		Bitmap bmp = null;
		String cachePath = getFileCachePath(key);
		if(cachePath != null){
			File f = new File(cachePath);
			if(f.exists()){
				bmp = BitmapTools.decodeFile(f.getAbsolutePath());
			}
		}
        return bmp;
    }

	public static void addMemoryCache(String key, Bitmap bmp) {
		if(sEnableMemoryCache && sMemoryCache != null){
			sMemoryCache.put(key, bmp);
		}
    }

	public static Bitmap getMemoryCache(String key) {
		if(sEnableMemoryCache && sMemoryCache != null){
			return sMemoryCache.get(key);
		}else{
			return null;
		}
    }

	public static void addCache(String key, Bitmap bmp) {
		addMemoryCache(key, bmp);
		addDiskCache(key, bmp);
    }

	public static Bitmap getCache(String key) {
		Bitmap bmp = null;
		// The do-while(false) runs once and lets break jump to the return. A disk hit is not
		// copied back into memory.
		do{
			bmp = getMemoryCache(key);
			if(bmp != null){
				break;
			}
			bmp = getDiskCache(key);
			if(bmp != null){
				break;
			}
			return null;
		}while(false);
        return bmp;
    }


}
