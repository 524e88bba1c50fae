package com.evvalia.tools;

import com.evvalia.tools.util.Logger;

public class AngleUtils {

	public static final int FULL_CIRCLE_DEGREES = 360;

	/**
	 * Converts an angle (in degrees) to radians
	 * 
	 * @param angle
	 *            an angle (in degrees)
	 * 
	 * @return the angle in radians
	 */
	public static double toRadians(int angle) {
		// Example: 90 degrees gives PI/2, about 1.5708.
		return Math.PI * angle / 180.0;
	}

	/**
	 * Converts an angle (in radians) to degrees
	 * 
	 * @param arc
	 *            an angle (in radians)
	 * 
	 * @return the angle in degrees
	 */
	public static int toDegrees(double arc) {
		Logger.logDebug("arc to angle", "arc = " + arc);
        // Truncates toward zero, so 1.5707 radians gives 89, not 90.
        return (int)(180 * arc / Math.PI);

	}

}
