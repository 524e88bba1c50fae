/*
 * Compares doubles against a fixed absolute tolerance and floats against the float spacing at 1,
 * and rounds doubles to two decimals through text.
 */
package com.evvalia.tools.util;

import java.util.Locale;

public class MathUtils {
	
	public static final double EPSILON = 0.000000000001;
	
	public static boolean isNearZero(double v) {
		return Math.abs(v) < EPSILON;
	}
	
	public static boolean isNearEqual(double a, double b) {
		return isNearZero(a - b);
	}
	
	/**
	 * The float overloads compare against the float spacing at 1, which matches float
	 * precision.
	 */
	public static boolean isNearZero(float v) {
		return Math.abs(v) <= Math.ulp(1.0f);
	}

	public static boolean isNearEqual(float a, float b) {
		return isNearZero(a - b);
	}
	
	public static double roundTo2Decimals(double number) {
		// Locale.US keeps the decimal separator a dot, which parseDouble requires.
		return Double.parseDouble(String.format(Locale.US, "%.2f", number));
	}
}
