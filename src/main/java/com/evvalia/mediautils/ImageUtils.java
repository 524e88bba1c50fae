/*
 * Wraps a native image object: the constructor loads the image at imagePath through the Player
 * library and keeps the returned handle. createFilter and getYUVData pass that handle with a
 * config string and return pixel buffers filled natively, and destory frees it.
 */
package com.evvalia.mediautils;

/**
 *  class: ImageUtils
 *  Description: 图片处理工具类
 */

public class ImageUtils {

	private static final String TAG = "ImageUtils";
	
	static {
		System.loadLibrary("Player");
	}
	
	private long mJni = 0;
	
	public ImageUtils(String imagePath) {
		mJni = initNative(imagePath);
	}
	
	public void destory() {
		uninitNative(mJni);
		// Zeroed so later calls pass 0 rather than a freed handle.
		mJni = 0;
	}
	
	public RGBData createFilter(String cfg) {
		return createFilterShowAsARGBNative(mJni, cfg);
	}
	
	public YUVData getYUVData(String cfg) {
		return getYUVDataNative(mJni, cfg);
	}
	
	private native long initNative(String imagePath);
	
	private native int uninitNative(long jni);
	
	private native RGBData createFilterShowAsARGBNative(long jni, String cfg);
	
	private native YUVData getYUVDataNative(long jni, String cfg);
	
	public static class RGBData {
		public byte[] data;
		public int width;
		public int height;
	}
	
	public static class YUVData {
		public byte[] yData;
		public byte[] uData;
		public byte[] vData;
		public int width;
		public int height;
	}
}
