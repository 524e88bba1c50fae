package com.evvalia.tools.util;

public class AngleUtils {

	public static final int FULL_CIRCLE_DEGREES = 360;
	/**
	 * Returns the equivalent of the provided angle in radians.
	 * @param full_angle the angle in degrees
	 * @return the angle in radians
	 */
	public static double degreesToRadians(int full_angle) {
		// Example: 180 gives π, about 3.14159.
		return (full_angle * Math.PI / 180.0);
	}

	/**
	 * Returns the equivalent of the angle in degrees, truncated to an int.
	 * @param radians the angle in radians
	 * @return the angle in degrees
	 */
	public static int radiansToDegrees(double radians) {
		Logger.logDebug("arc to angle", "arc = " + radians);
		// The cast truncates toward zero: 1.0 radian gives 57, and -1.0 gives -57.
		return  (int) (radians * 180.0 / Math.PI);
	}
}
