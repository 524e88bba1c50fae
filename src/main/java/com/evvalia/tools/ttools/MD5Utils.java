package com.evvalia.tools.ttools;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex text, used to name cache files.
 */
public class MD5Utils {
	/**
	 * Lower-case digits, so the same text always gives the same file name.
	 */
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	
	/**
	 * Digests the UTF-8 bytes of the text and returns 32 hex characters; null gives null.
	 */
	public static String MD5(String text) {
		if (null == text) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			char[] ret = new char[digest.length * 2];
			for (int i = 0; i < digest.length; ++i) {
				// Each byte gives two characters, high nibble first. The mask drops sign
				// extension, so byte -1 gives "ff", not an index out of range.
				ret[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
				ret[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
			}
			return new String(ret);
		} catch (Exception e) {
			// MD5 and UTF-8 are always present on the platform.
			throw new IllegalStateException(e);
		}
	}
}
