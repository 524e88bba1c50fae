package com.evvalia.tools;

/**
 * Floating-point helpers that compare against a fixed absolute tolerance.
 */
public class MathUtils {
	public static final double EPSILON = 0.000000000001;

	/**
	 * The tolerance is absolute, so large values that differ only by rounding still compare
	 * unequal.
	 */
	public static boolean isZero(double value) {
		return (Math.abs(value) < EPSILON);
	}

	public static boolean isEqual(double value1, double value2) {
		return isZero(value1 - value2);
	}

	/**
	 * Floats compare against the float spacing at 1, since float rounding error (about 1e-7) is
	 * far above EPSILON.
	 */
	public static boolean isZero(float value) {
		return (Math.abs(value) <= Math.ulp(1.0f));
	}

	public static boolean isEqual(float value1, float value2) {
		return isZero(value1 - value2);
	}
	
	/**
	 * String.format uses a fixed locale, so the decimal separator is always a period for
	 * parseDouble.
	 */
	public static double roundTo2Decimals(double val) {
	    return Double.parseDouble(String.format(java.util.Locale.ROOT, "%.2f", val));
	}
}
