/*
 * Reports storage sizes: total and free bytes of mounted external storage, free bytes or total
 * megabytes for a given path, and the summed file lengths under a directory. Each StatFs-based
 * method chooses, by the API level parsed from Build.VERSION.SDK, between the 64-bit byte getters
 * and block count times block size. The constructor only fills its own instance fields when
 * storage is mounted and prints the stack trace of any exception.
 */
package com.evvalia.tools;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.evvalia.tools.util.Logger;

import java.io.File;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class StorageStats {

	/** Number of bytes in a kilobyte */
	public static final long KILOBYTE = 1024;

	/** Number of bytes in a megabyte */
	public static final long MEGABYTE = 1024 * 1024;

	/** Number of bytes in a gigabyte */
	public static final long GIGABYTE = 1024 * 1024 * 1024;

	public static final long KILOBYTE_2 = 1024;
	public static final long MEGABYTE_2 = 1024 * 1024;

	private StatFs stat = null;
	private long blockSize = 0;
	private float version = 0;

	public StorageStats() {

		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStorageDirectory();
				stat = new StatFs(path.getAbsolutePath());

				version = Float.valueOf(Build.VERSION.SDK);

				Logger.logDebug("MemoryTools", "version = " + version);

				blockSize = stat.getBlockSize();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long getTotalExternalSize() {
		long ret = 0;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getAbsolutePath());
			if (isJellyBeanMr2OrNewer()) {
				ret = stat.getTotalBytes();
			} else {
				// Both factors are cast to long before multiplying: 1,000,000 blocks of 4096 bytes
				// is 4,096,000,000, past the int limit, so an int product would overflow.
				ret = (long) stat.getBlockCount() * (long) stat.getBlockSize();
			}
		}
		return ret;
	}

	/**
	 * Returns a file's length, otherwise the recursive sum over its children; a null dir or a
	 * listing that returns null adds 0.
	 */
	public static long getDirectorySize(File dir) {

		long ret = 0;

		if (dir != null) {

			if (dir.isFile()) {
				ret = dir.length();
			} else {
				File[] files = dir.listFiles();
				if (files != null) {
					for (File file : files) {
						ret += getDirectorySize(file);
					}
				}
			}
		}

		return ret;
	}

	public static long getTotalSpaceMb(String srcPath) {
		long ret = 0;
		StatFs stat = new StatFs(srcPath);
		if (isJellyBeanMr2OrNewer()) {
			// Whole megabytes, rounded down: 8,388,608 blocks of 4096 bytes is 34,359,738,368
			// bytes, which divides to 32,768.
			ret = (stat.getBlockCountLong() * stat.getBlockSizeLong()) / 1024L / 1024L;
		} else {
			ret = ((long) stat.getBlockCount() * (long) stat.getBlockSize()) / 1024 / 1024;
		}
		return ret;
	}

	public static long getAvailableExternalSize() {
		long ret = 0;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getAbsolutePath());
			if (isJellyBeanMr2OrNewer()) {
				ret = stat.getAvailableBytes();
			} else {
				ret = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
			}
		}
		return ret;
	}

	public static long getAvailableSpace(String srcPath) {
		long ret = 0;
		// A null path returns 0 without building a StatFs.
		if (srcPath == null) {
		} else {

			StatFs stat = new StatFs(srcPath);

			if (isJellyBeanMr2OrNewer()) {
				stat.getBlockSizeLong();
				long size = stat.getBlockSizeLong();
				ret = size * stat.getAvailableBlocksLong();
			} else {
				stat.getBlockSize();
				int size = stat.getBlockSize();
				ret = (long) stat.getAvailableBlocks() * (long) size;
			}
		}
		return ret;
	}

	@SuppressWarnings("deprecation")
	private static boolean isJellyBeanMr2OrNewer() {
		// Parses the SDK string as a float and compares it with JELLY_BEAN_MR2, which is 18.
		return (Float.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN_MR2);
	}
}
