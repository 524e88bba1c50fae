/*
 * Measures storage with StatFs and formats byte counts with 1024-based units. The static methods
 * query external storage or a given path. They use the long-returning StatFs methods from API 18
 * and the int-based ones before that. They return 0 when external storage is not mounted. The
 * constructor instead caches a StatFs and block size for external storage in instance fields.
 */
package com.evvalia.tools.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class StorageTools {
	/** 1024. */
	public static final long KILOBYTE = 1024;
	/** 1048576. */
	public static final long MEGABYTE = KILOBYTE * KILOBYTE;
	/** 1073741824. */
	public static final long GIGABYTE = MEGABYTE * KILOBYTE;

	/**
	 * Set by the constructor only when external storage is mounted; otherwise it stays null, and
	 * blockSize and sdkVersion stay 0.
	 */
	private StatFs statFs = null;

	private long blockSize = 0;

	private float sdkVersion = 0.0f;

	/** 1024. */
	public static final long KILOBYTE_ALT = 1024;

	/** 1048576. */
	public static final long MEGABYTE_ALT = KILOBYTE_ALT * KILOBYTE_ALT;

	public StorageTools() {
		try {
	        boolean externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	        if (externalStorageAvailable) {
		        File directory= Environment.getExternalStorageDirectory();
		        statFs=new StatFs(directory.getAbsolutePath());
		        // Build.VERSION.SDK holds the API level as a string, e.g. "18", parsed here to a
		        // float.
		        sdkVersion = Float.valueOf(Build.VERSION.SDK);
		        Logger.logDebug("MemoryTools", "version = " + sdkVersion);

		        blockSize=statFs.getBlockSize();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long getExternalTotalBytes() {
        long totalBytes = 0;
        boolean externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(externalStorageAvailable){
	        File directory= Environment.getExternalStorageDirectory();
	        StatFs statFs=new StatFs(directory.getAbsolutePath());
	        // On older releases, totalBlocks is a long, so the product with the int block size is
	        // computed in long and does not overflow.
	        if (hasLongBlockApi()) {
	        	totalBytes = statFs.getTotalBytes();
	        } else {
	        	long totalBlocks = statFs.getBlockCount();
				totalBytes = totalBlocks * statFs.getBlockSize();
	        }
        }
        return totalBytes;
	}

	/**
	 * A null path gives 0. A path StatFs cannot read makes its constructor throw
	 * IllegalArgumentException, which is not caught.
	 */
	public static long getAvailableBytes(String path) {

        if (path == null) {
            return 0;
        }

        StatFs statFs = new StatFs(path);
        long availableBytes;
        if (hasLongBlockApi()) {
        	statFs.getBlockSizeLong();
        	availableBytes = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } else {
        	statFs.getBlockSize();
        	// The cast widens before multiplying: 4096-byte blocks times 1,000,000 blocks is
        	// 4,096,000,000, which an int product would overflow.
        	availableBytes = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        }
        return availableBytes;
	}

	public static long getExternalAvailableBytes() {
        long availableBytes = 0;
        boolean externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(externalStorageAvailable){
	        File directory= Environment.getExternalStorageDirectory();
	        StatFs statFs=new StatFs(directory.getAbsolutePath());
	        if (hasLongBlockApi()) {
	        	availableBytes = statFs.getAvailableBytes();
	        } else {
	        	long availableBlocks = statFs.getAvailableBlocks();
				availableBytes = availableBlocks * statFs.getBlockSize();
	        }
        }
        return availableBytes;
	}

	/**
	 * Comparisons are strict: 1024 gives "1024B", 1536 gives "1.5K", and 0 or a negative value
	 * gives "0B". String.format uses the default locale, so the decimal mark may be a comma.
	 */
	public static String formatSize(int size) {
		return ((size > GIGABYTE) ? String.format("%.1fG", (float) size / GIGABYTE)
				: (size > MEGABYTE) ? String.format("%.1fM", (float) size / MEGABYTE)
					: (size > KILOBYTE) ? String.format("%.1fK", (float) size / KILOBYTE)
						: (size > 0) ? String.format("%dB", size)
								: "0B");
	}

	/**
	 * Same thresholds and output as the int overload, for sizes beyond the int range.
	 */
	public static String formatSize(long size) {
		return ((size > GIGABYTE) ? String.format("%.1fG", (float) size / GIGABYTE)
				: (size > MEGABYTE) ? String.format("%.1fM", (float) size / MEGABYTE)
					: (size > KILOBYTE) ? String.format("%.1fK", (float) size / KILOBYTE)
						: (size > 0) ? String.format("%dB", size)
								: "0B");
	}

	/**
	 * returns total megabytes of the file system at the given path.
	 */
	public static long getTotalSpaceMb(String path) {
			// A path StatFs cannot read makes its constructor throw. Integer division truncates,
			// so 2 GiB plus 500 KiB reports 2048.
			StatFs statFs = new StatFs(path);
			long totalBytes = 0;
			if(hasLongBlockApi()) {
				long totalBlocks = statFs.getBlockCountLong();
				long blockSize = statFs.getBlockSizeLong();
				totalBytes = totalBlocks * blockSize / KILOBYTE / KILOBYTE;
			} else {
				totalBytes = (long) statFs.getBlockCount() * statFs.getBlockSize() / 1024 / 1024;
			}
			return totalBytes;
	}

    /**
     * Adds file lengths recursively. listFiles() returns null for a path that is not a readable
     * directory, including one that does not exist, and that case counts as 0.
     */
    public static long getFileOrDirSize(File file) {
        if (file == null) {
            return 0;
        }
        long fileSize = 0;
        if(file.isFile()) {
            fileSize = file.length();
        } else {
            File fileArr[] = file.listFiles();
            if (fileArr != null) {
                for(File f : fileArr) {
                    fileSize += getFileOrDirSize(f);
                }
            }
        }
        return fileSize;
    }

    private static boolean hasLongBlockApi() {
    	// True from API 18, the release that added the long-returning StatFs methods.
    	return Float.valueOf(Build.VERSION.SDK) >= 18;
	}

}
