package com.evvalia.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.TypedValue;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.CacheKeyUtil;
import com.evvalia.tools.util.FormatUtils;

import java.io.File;

/**
 * Two-level bitmap cache: a shared LruCache in memory and files under the app cache directory,
 * keyed by URL.
 */
@SuppressLint("NewApi")
public class BitmapCache {
	// Default width in dp for scenery bitmaps.
	private static final int WIDTH_DP = 960;
	// Default height in dp for scenery bitmaps.
	private static final int HEIGHT_DP = 540;

	// Only the entry whose size is smaller than this value can be put into memory cache.
	private static final int MAX_ENTRY_BYTES = 128 * 1024;

	// Memory cache we used.
	private static LruCache memoryCache;
	// Cache directory provided by the app file manager.
	private static String cacheDir = AppFileManager.getInstance().getNetworkCachePath();

	static {
		// Use 1/8 of the available memory for this memory cache.
		final int maxsize = (int) (Runtime.getRuntime().maxMemory() / 8);
		// The LruCache overrides sizeOf, so each entry counts by its byte size and the
		// limit is a byte budget.
		memoryCache = new LruCache<String, Bitmap>(maxsize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	// Convert dp to px.
	public static final int getWidthPx(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: 960 dp at density 2.0 gives 1920 px.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, WIDTH_DP, metrics);
		return width;
	}

	// Load bitmap via pic from memory cache, then disk cache.
	public static Bitmap loadBitmap(String pic, int reqWidth) {
		Bitmap bmp = null;

		// 1, Pic is empty, return null as we found it.
		if (pic != null) {
			// 2, Load from memory cache.
			bmp = (Bitmap) memoryCache.get(pic);
			// A memory miss falls back to disk but does not put the decoded bitmap back into
			// memory.
			if (bmp == null) {
				File bmpfile = getCacheFile(pic);
				// 3, Pic should be cached on disk. If not, something is wrong with this bmp, just return.
				if (bmpfile.exists()) {
					// 4. Load bmp from disk with custom sample size.
					if (reqWidth > 0) {
						bmp = BitmapUtils.decodeFileToWidth(bmpfile.getAbsolutePath(), reqWidth);
					} else {
						bmp = BitmapUtils.decodeFile(bmpfile.getAbsolutePath());
					}
					// 5. If bmp can't be loaded, delete this file.
					if (bmp == null) {
						AppFileManager.getInstance().deleteFile(bmpfile.getAbsolutePath());
					}
				}
			}
		}
		return bmp;
	}

	// Get the cache file for a URL: a key derived from the URL plus its extension, under the cache directory.
	public static File getCacheFile(String uri) {
		File file = null;
		// 1, Url is empty, return null as we found it.
		if (uri != null) {
			// 2, get the cache directory file.
			String ext = FormatUtils.getExtension(uri, true);
			String filename = CacheKeyUtil.getKey(uri) + ext;
			file = new File(cacheDir, filename);
		}
		return file;
	}
	
	public static void clearMemory() {
		memoryCache.evictAll();
	}
	
	//auto insert bitmap to memory and disk.
	public static void put(String url, Bitmap bmp) {
		if(url != null) {
			// 1, Store into memory cache first, we can load this fresh share file from
			// memory directly when needed.
			putInMemory(url, bmp);

			// 2, Store into the disk cache.
			saveToDisk(url, bmp);
		}
	}
	
	// Load scaled bitmap from disk cache.
	public static Bitmap loadFromDiskSampled(String url, int reqWidth) {
		Bitmap bitmap = null;
		if (url != null) {
			File file = getCacheFile(url);
			// Unlike loadBitmap, this skips the memory cache and does not report undecodable
			// files.
			if (file.exists()) {
				bitmap = (reqWidth > 0) ? BitmapUtils.decodeFileToWidth(file.getAbsolutePath(), reqWidth)
						: BitmapUtils.decodeFile(file.getAbsolutePath());
			}
		}
		return bitmap;
	}

	public static void removeFromMemory(String url) {
		if (url != null) {
			memoryCache.remove(url);
		}
	}

	public static void putInMemory(String url, Bitmap bitmap) {
		// remove old cache if exists
		removeFromMemory(url);
		// add new cache to us LRU, only little entry can be put
		if (url != null && bitmap != null && bitmap.getByteCount() < MAX_ENTRY_BYTES) {
			memoryCache.put(url, bitmap);
		}
	}
	
	public static Bitmap getFromMemory(String url) {
		return url == null ? null : (Bitmap)memoryCache.get(url);
	}
	
	public static void saveToDisk(String url, Bitmap bmp) {
		if(url != null) {
			File file = getCacheFile(url);
			// An existing file is never overwritten, so a newer bitmap for the same URL reaches
			// memory only.
			if(!file.exists()) {
				// Only write the file when it is not cached yet.
				BitmapUtils.saveBitmapAsJpeg(bmp, file.getAbsolutePath());
			}
		}
	}
	
	//get bitmap from memory or disk.
	private static Bitmap loadFromMemoryOrDisk(String key) {
		Bitmap bitmap = null;
		if (key != null) {
			bitmap = (Bitmap) memoryCache.get(key);

			if (bitmap == null) {
				File file = getCacheFile(key);
				if (file.exists()) {
					bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
					if (bitmap == null) {
						AppFileManager.getInstance().deleteFile(file.getAbsolutePath());
					}
				}
			}
		}
		return bitmap;
	}
	
	// Load full size bitmap from disk cache.
	private static Bitmap loadFromDiskFullSize(String url) {
		Bitmap bitmap = null;
		if (url != null) {
			File file = getCacheFile(url);
			if (file.exists()) {
				bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
				if (bitmap == null) {
					AppFileManager.getInstance().deleteFile(file.getAbsolutePath());
				}
			}
		}
		return bitmap;
	}
}
