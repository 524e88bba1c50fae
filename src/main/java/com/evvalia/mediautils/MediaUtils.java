/*
 * Static bridge to native video helpers in the Player library, which loads when the class
 * initialises.
 */
package com.evvalia.mediautils;

public class MediaUtils {
	static {
		System.loadLibrary("Player");
	}
	
	public static native long getVideoDurationMs(String path);
	
	public static native int readVideoGPSToFile(String videoFileName, String gpsFileName);
	
	public static native int h264ToJpeg(String videoFileName, String jpegFileName, int x, int y);
}
