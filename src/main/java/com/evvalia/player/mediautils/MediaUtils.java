/*
 * Declares static native methods served by the Player library, which the static initializer loads
 * once before any of them can run. Each method takes file paths as strings and returns an int or
 * long straight from native code. convertAvi2Mp4 also takes a VideoConvertCallback, through which
 * progress arrives as an operate type with current and total milliseconds. The five constants give
 * the numbers 0 to 4 for those operate types.
 */
package com.evvalia.player.mediautils;

public class MediaUtils {
	public static final int VIDEO_CONVERT_CALLBACK_TYPE_CONVERT_BEGIN			= 0;
	public static final int VIDEO_CONVERT_CALLBACK_TYPE_CONVERTING				= 1;
	public static final int VIDEO_CONVERT_CALLBACK_TYPE_CONVERT_END				= 2;
	public static final int VIDEO_CONVERT_CALLBACK_TYPE_CONVERT_FAILED			= 3;
	public static final int VIDEO_CONVERT_CALLBACK_TYPE_CONVERT_CANCEL			= 4;
	
	static {
		System.loadLibrary("Player");
	}
	
	public interface VideoConvertCallback {
		public void onConvertCallback(int operateType, long currentMs, long durationMs);
	}
	
	public static native int convertAvi2Mp4(String inFileName, String outFileName, VideoConvertCallback callback);
	
	public native static int changeMp4ForNetworkUseNative(String mp4FilePath);
	
	public native static long getVideoDurationMs(String videoFileUrl);

	public native static int readVideoGPSToFile(String videoFilePathStr, String gpsFilePathStr);
	
	/**
	 * 读取C1AVI的gps数据为文件
	 * @param gpsFilePathStr gps文件路径
	 */
	public native static int readVideoGPSFromC1AVI(String videoFilePathStr, String gpsFilePathStr);
	
	public native static int h264ToJpeg(String videoFilePathStr, String jpegFilePathStr, int outputWidth, int outputHeight);
}
