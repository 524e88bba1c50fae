/*
 * Two-level static bitmap cache keyed by URL: a byte-sized LruCache in memory and image files in a
 * directory on disk. getBitmap checks memory first, then disk, and cacheBitmap writes to both. The
 * disk level is on from class load only when external storage is mounted, and setCacheDir can move
 * or turn it off. The memory level stays off until setMemoryCacheSize gets a positive size.
 */
package com.evvalia.tools.manager.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.CacheKeyUtil;

import java.io.File;

/**
 * 图片缓存，内存中使用 LruCache，磁盘缓存保存到指定目录
 * 
 */
@SuppressLint("NewApi")
public class ImageCache {
    
    // 当前的Cache 存储的路径，最好外部设置
    private static String cacheDir = null;
    private static boolean diskCacheEnabled = true;

    static {
        // an image is persistent if and only if it's stored on sdcard
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "R_IMAGE")
                    .getAbsolutePath();
            diskCacheEnabled = true;
        } else {
            diskCacheEnabled = false;
        }
    }

    /**
     * A null directory turns the disk cache off; a non-null one turns it back on.
     */
    public static void setCacheDir(String dir) {
        if (dir == null) {
            cacheDir = null;
            diskCacheEnabled = false;
        } else {
            cacheDir = dir;
            diskCacheEnabled = true;
        }
    }

    public static boolean isDiskCacheReady() {
        return cacheDir != null && diskCacheEnabled;
    }

    public static String cacheFileName(String url) {
        return CacheKeyUtil.toFileName(url);
    }
    
    /**
     * Returns null when the disk cache is off, and callers treat null as no disk cache. Otherwise
     * it joins cacheDir and the name that CacheKeyUtil makes from the URL.
     */
    public static String cachePath(String url) {
        if (cacheDir == null || !diskCacheEnabled) {
            return null;
        }
        return cacheDir + "/" + cacheFileName(url);
    }
    
    public static Bitmap loadFromDisk(String url) {
        // 本地缓存文件的路径
        String savePath = cachePath(url);
        if (savePath == null) {
            return null;
        }
        File file = new File(savePath);
        Bitmap bitmap = null;
        // A missing file is a plain miss and yields null.
        if (file.exists()) {
            bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
        }
        return bitmap;
    }
    
    public static void saveToDisk(String url, Bitmap bitmap) {
        // 本地缓存文件的路径
        String savePath = cachePath(url);
        if (savePath == null) {
            return;
        }
        BitmapUtils.saveBitmapAsJpeg(bitmap, savePath);
    }
    
    private static LruCache memoryCache = null;
    private static boolean memoryCacheEnabled = false;
    
    public void setMemoryCacheSize(int size) {
        if (size <= 0) {
            if (memoryCache != null) {
                memoryCache.evictAll();
                memoryCache = null;
            }
            memoryCacheEnabled = false;
        } else {
            memoryCacheEnabled = true;
            // sizeOf makes the limit a byte count. With size 8,000,000, two bitmaps of 4,000,000
            // bytes each fill the cache, and adding a third evicts the least recently used one.
            memoryCache = new LruCache<String, Bitmap>(size) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }
    
    public static boolean isMemoryCacheReady() {
        return memoryCacheEnabled && memoryCache != null;
    }
    
    public static void putInMemory(String url, Bitmap bitmap) {
        if (memoryCacheEnabled && memoryCache != null) {
            memoryCache.put(url, bitmap);
        }
    }
    
    public static Bitmap getFromMemory(String url) {
        if (memoryCacheEnabled && memoryCache != null) {
            return (Bitmap) memoryCache.get(url);
        }
        return null;
    }
    
    /**
     * A disk hit is returned but not copied into memory.
     */
    public static Bitmap getBitmap(String url) {
        Bitmap bitmap = getFromMemory(url);
        if (bitmap == null) {
            bitmap = loadFromDisk(url);
            if (bitmap == null) {
                bitmap = null;
            }
        }
        return bitmap;
    }
    
    /**
     * Writes to memory first, then to disk; each step is skipped when its level is off.
     */
    public static void cacheBitmap(String url, Bitmap bitmap) {
        putInMemory(url, bitmap);
        saveToDisk(url, bitmap);
    }
    
}
