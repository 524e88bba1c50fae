package com.evvalia.tools;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.CacheKeyUtil;

import java.io.File;

/**
 * Use a customized root directory as the file storage(path) for the image cache, such as
 * <br/>Environment.getExternalStorageDirectory()/{ROOT_DIR}/
 */
@SuppressLint("NewApi")
public class ImageCachePath {
	/**
	 * Null whenever external storage was not mounted at class load and no path has been set.
	 */
	private static String rootDir = null;
	private static boolean storageEnabled = true;
	/**
	 * The memory cache stays off until setMemoryCacheSize is called with a positive size.
	 */
	private static boolean memoryEnabled = false;
	private static LruCache memoryCache = null;

	static {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			rootDir = new File(Environment.getExternalStorageDirectory(), "R_IMAGE").getAbsolutePath();
			storageEnabled = true;
		} else {
			storageEnabled = false;
		}
	}

	/**
	 * A null path turns disk storage off; any other path turns it on without checking the
	 * directory.
	 */
	public static void setRootDir(String path) {
		if (path == null) {
			storageEnabled = false;
			rootDir = null;
		} else {
			storageEnabled = true;
			rootDir = path;
		}
	}

	public static void saveBitmap(String key, Bitmap bitmap) {
		String path = getFilePath(key);
		if (path != null) {
			BitmapUtils.saveBitmapAsJpeg(bitmap, path);
		}
	}

	public static String hashKey(String key) {
		return CacheKeyUtil.getKey(key);
	}

	public static void putMemory(String key, Bitmap bitmap) {
		if (memoryEnabled && memoryCache != null) {
			memoryCache.put(key, bitmap);
		}
	}

	public static String getFilePath(String key) {
		// The file name is the hashed key with no extension, even though bitmaps are written as
		// JPEG.
		return (rootDir != null && storageEnabled) ? rootDir + "/" + hashKey(key) : null;
	}

	public static void putBitmap(String key, Bitmap bitmap) {
		putMemory(key, bitmap);
		saveBitmap(key, bitmap);
	}

	public static Bitmap loadFromFile(String key) {
		Bitmap bitmap = null;
		String path = getFilePath(key);
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
			}
		}
		return bitmap;
	}

	public static Bitmap getFromMemory(String key) {
		return (memoryEnabled && memoryCache != null) ? (Bitmap) memoryCache.get(key) : null;
	}

	public static Bitmap loadBitmap(String key) {
		// 1. load bitmap from memory
		Bitmap bitmap = getFromMemory(key);
		// 2. load bitmap from file
		if (bitmap == null) {
			bitmap = loadFromFile(key);
			// The assignment keeps bitmap null; a file hit is not copied into memory.
			if (bitmap == null) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * @param sizeInBytes which is the size in bytes for memory cache, 0 to close cache.
	 */
	public void setMemoryCacheSize(int sizeInBytes) {
		if (sizeInBytes <= 0) {
			if (memoryCache != null) {
				memoryCache.evictAll();
				memoryCache = null;
			}
			memoryEnabled = false;
		} else {
			memoryEnabled = true;
			// A positive size replaces the cache without evicting the old one; sizeOf counts
			// bitmap bytes, so the limit is in bytes.
			memoryCache = new LruCache<String, Bitmap>(sizeInBytes) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		}
	}
}
