package com.evvalia.tools.util;

import com.evvalia.tools.ttools.MD5Utils;

/**
 * Turns cache keys (URLs plus request parameters) into safe, fixed-length file names.
 */
public class CacheKeyUtil {
	
	/**
	 * The same key always gives the same name: the MD5 of the key in hex.
	 */
	public static String toFileName(String key) {
		return MD5Utils.MD5(key);
	}
	
	/**
	 * Same as toFileName: the MD5 of the key in hex.
	 */
	public static String getKey(String key) {
		// Gives the same result as toFileName for every key.
		return MD5Utils.MD5(key);
	}
}
