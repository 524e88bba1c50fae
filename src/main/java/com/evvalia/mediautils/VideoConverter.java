/*
 * Wraps a native converter handle from the same library that turns an AVI file into an MP4. The
 * constructor creates the handle and registers this object for callbacks. Conversion start and
 * cancel calls forward with the handle and return the native status code. destory unregisters and
 * frees the handle, then sets it to zero.
 */
package com.evvalia.mediautils;

public class VideoConverter {
	
	private long mJni = 0;
	
	static {
		System.loadLibrary("Player");
	}
	
	public VideoConverter() {
		mJni = initNative();
		
		setCallbackNative(mJni, VideoConverter.this);
	}
	
	public void destory() {
		removeCallbackNative(mJni);
		
		uninitNative(mJni);
		mJni = 0;
	}
	
	public int convertAvi2Mp4(final String aviPath, final String mp4Path) {
		return startConvertNative(mJni, aviPath, mp4Path);
	}
	
	public int cancelConvert() {
		return cancelConvertNative(mJni);
	}
	
	private native long initNative();
	private native int uninitNative(final long jni);
	
	private native int setCallbackNative(final long jni, final VideoConverter convert);
	private native int removeCallbackNative(final long jni);
	
	private native int startConvertNative(final long jni, final String aviPath, final String mp4Path);
	private native int cancelConvertNative(final long jni);
	
}
