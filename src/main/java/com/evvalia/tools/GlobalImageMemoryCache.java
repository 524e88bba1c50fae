/*
 * Two-level bitmap cache keyed by URL: an in-memory LRU and a directory of files named from the
 * MD5 of the URL plus its suffix. addCache writes to both levels, while getCache tries memory
 * first and falls back to decoding the file, and some read paths delete a file that fails to
 * decode. All state is static, so every caller shares the same cache.
 */
package com.evvalia.tools;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.MD5Utils;
import com.evvalia.tools.ttools.StringTools;

import java.io.File;

@SuppressLint("NewApi")
public class GlobalImageMemoryCache {
	/**
	 * Bitmaps of 131072 bytes or more stay out of memory: a 128 by 256 ARGB_8888 bitmap is exactly
	 * that size and is rejected, while 100 by 100 at 40000 bytes is kept.
	 */
	private static final int DEFAULT_ONE_MAX_CACHE_SIZE = 512 * 256;
	private static final int DEFAULT_THUMB_WIDTH = 850;
	private static final int DEFAULT_THUMB_HEIGHT = 480;
	
	/**
	 * Memory cache gets one eighth of the heap, counted in bytes.
	 */
	private static LruCache<String ,Bitmap> mMemoryCache = new LruCache<String ,Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * Captured once, when the class is first loaded.
	 */
	private static String mFileCacheRoot = AppFileManager.getInstance().getNetworkCacheRoot();
	
	public static File getCacheFile(String url) {
		if (url == null) {
			return null;
		}
		File file = null;
		String fileSuffix = StringTools.getFileNameSuffix(url, true);
		// Only the URL's hash and suffix form the name, so the same URL always maps to the same
		// file name.
		String saveResourceName = MD5Utils.MD5(url) + fileSuffix;
		file = new File(mFileCacheRoot, saveResourceName);
		return file;
	}
   
	public static void addCache(String url, Bitmap bitmap) {
		if (url == null) {
			return;
		}
		addMemoryCache(url, bitmap);
		addFileCache(url, bitmap);
	}

	public static void addMemoryCache(String url, Bitmap bitmap) {
		// Removing first means a null or oversized bitmap still clears any older entry for the
		// URL.
		removeCache(url);
		if (url == null || bitmap == null || bitmap.getByteCount() >= DEFAULT_ONE_MAX_CACHE_SIZE) {
			return;
		}
		mMemoryCache.put(url, bitmap);
	}

	public static void addFileCache(String url, Bitmap bitmap) {
		if (url == null) {
			return;
		}
		File file = getCacheFile(url);
		// An existing file is never overwritten, so an older image on disk stays until it is
		// deleted.
		if (!file.exists()) {
			BitmapTools.saveBitmapAsFile(bitmap, file.getAbsolutePath());
		}
	}

	@SuppressWarnings("unused")
	private static Bitmap getCache(String url) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = getMemoryCache(url);
		if (bitmap == null) {
			File file = getCacheFile(url);
			if (!file.exists()) {
				return null;
			}
			bitmap = BitmapTools.decodeFile(file.getAbsolutePath());
			if (bitmap == null) {
				AppFileManager.getInstance().deleteAppFile(file.getAbsolutePath());
			}
		}
		return bitmap;
	}
	
	public static Bitmap getCache(String url, int width, int height) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = getMemoryCache(url);
		if (bitmap == null) {
			File file = getCacheFile(url);
			if (!file.exists()) {
				return null;
			}
			if (width > 0 && height > 0) {
				// The decoded result is not stored in memory, so repeated disk hits decode again.
				bitmap = BitmapTools.decodeFileBitmapAtMostSize(file.getAbsolutePath(), width, height);
			} else {
				bitmap = BitmapTools.decodeFile(file.getAbsolutePath());
			}
			
			if (bitmap == null) {
				AppFileManager.getInstance().deleteAppFile(file.getAbsolutePath());
			}
		}
		return bitmap;
	}

	public static void removeCache(String url) {
		if (url == null) {
			return;
		}
		mMemoryCache.remove(url);
	}

	/**
	 * Only memory is cleared; cached files remain on disk.
	 */
	public static void clearAllCache() {
		mMemoryCache.evictAll();
	}

	public static Bitmap getMemoryCache(String url) {
		if (url == null) {
			return null;
		}
		return mMemoryCache.get(url);
	}

	private static Bitmap getFileCache(String url) {
		Bitmap bitmap = null;
		if (url != null) {
			File file = getCacheFile(url);
			if (file.exists()) {
				bitmap = BitmapTools.decodeFile(file.getAbsolutePath());
				if (bitmap == null) {
					AppFileManager.getInstance().deleteAppFile(file.getAbsolutePath());
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Unlike the one-argument form, this leaves an undecodable file in place.
	 */
	public static Bitmap getFileCache(String url, int width, int height) {
		Bitmap bitmap = null;
		if (url != null) {
			File file = getCacheFile(url);
			if (file.exists()) {
				if (width > 0 && height > 0) {
					bitmap = BitmapTools.decodeFileBitmapAtMostSize(file.getAbsolutePath(), width, height);
				} else {
					bitmap = BitmapTools.decodeFile(file.getAbsolutePath());
				}
			}
		}
		return bitmap;
	}
}
