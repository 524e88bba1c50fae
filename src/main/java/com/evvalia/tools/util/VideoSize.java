/*
 * A mutable width and height holder filled by MediaUtils2.readVideoSize; both stay 0 until set.
 */
package com.evvalia.tools.util;

public class VideoSize {
	public int width = 0;
	public int height = 0;
}
