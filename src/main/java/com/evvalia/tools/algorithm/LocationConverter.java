/*
 * Shifts an Android Location's latitude and longitude by offsets from two polynomial-plus-sine
 * series taken relative to longitude 105, latitude 35, scaled to degrees with ellipsoid constants.
 * convert turns degrees into fixed-point ints and lets offsetPoint shift them. It then writes the
 * result back into the same Location. Points outside a box of longitude 72.004–137.8347 and
 * latitude 0.8293–55.8271 come back unchanged. convertLatLng makes a fresh instance per call, so
 * its calls share no state.
 */
package com.evvalia.tools.algorithm;

import android.location.Location;

public class LocationConverter {
	/**
	 * Offset type passed to offsetPoint: 0 leaves the point unchanged and any other value applies
	 * the shift.
	 */
	private int converted = 0;

	/**
	 * 简易版
	 */
	private double sinApprox(double val) {
		// Folds the sign out and reduces val modulo 2π. Above π it subtracts π and flips the sign,
		// then sums an odd-power series up to val^11; for −π/2 it returns about −1.
		boolean neg = false;

		if (val < 0) {
			val = -val;
			neg = true;
		}

		val = val - (int) (val / 6.28318530717959) * 6.28318530717959;

		if (val > Math.PI) {
			val -= Math.PI;
			neg = !neg;
		}
		final double vc[] = new double[] { +1.00000000000000, -0.166666666666667, +0.00833333333333333,
				-0.000198412698412698, +0.00000275573192239859, -0.0000000250521083854417 };
		double val2 = val * val;
		double val3 = val * val2;
		double val5 = val3 * val2;
		double val7 = val5 * val2;
		double val9 = val7 * val2;
		double result = vc[0] * val + vc[1] * val3 + vc[2] * val5 + vc[3] * val7 + vc[4] * val9
				+ vc[5] * (val2 * val9);

		if (neg)
			result = -result;

		return result;
	}

	/**
	 * 坐标偏移变化
	 * 
	 * @param type
	 *            偏移类型 1 0
	 */
	private IntPoint offsetPoint(int type, int x, int y) {
		IntPoint out = new IntPoint(this);
		out.x = x;
		out.y = y;

		double x1 = (double) x / 3686400.0;
		double y1 = (double) y / 3686400.0;

		// Outside the box, out still holds the input, so the point is returned unshifted.
		if (x1 < 72.004 || x1 > 137.8347 || y1 < 0.8293 || y1 > 55.8271)
			return out;

		if (type == 0) {
			out.x = x;
			out.y = y;
		} else {
			// Both series use offsets from (105, 35); their results become degree offsets that
			// depend on latitude y1, and the int casts truncate toward zero.
			double lat = transformLatitude(x1 - 105.0, y1 - 35.0);
			double lon = transformLongitude(x1 - 105.0, y1 - 35.0);
			out.x = (int) ((x1 + deltaLongitude(y1, lat)) * 3686400.0);
			out.y = (int) ((y1 + deltaLatitude(y1, lon)) * 3686400.0);
		}

		return out;
	}

	/**
	 * 国际通用坐标（WGS84）与中国国内火星坐标（GCJ02）转换计算
	 */
	public static double[] convertLatLng(double lat, double lng) {
		LocationConverter locationConverter = new LocationConverter();
		Location location = new Location("gps");
		location.setLatitude(lat);
		location.setLongitude(lng);
		locationConverter.convert(location);
		return new double[] { location.getLatitude(), location.getLongitude() };
	}

	private double transformLatitude(double x, double y) {
		// Math.sqrt(Math.sqrt(x * x)) is the square root of |x|.
		double result = 300.0 + 1.0 * x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.sqrt(x * x));

		result += (20.0 * sinApprox(18.849555921538762 * x) + 20.0 * sinApprox(6.283185307179588 * x)) * 0.6667;
		result += (20.0 * sinApprox(3.141592653589794 * x) + 40.0 * sinApprox(1.047197551196598 * x)) * 0.6667;
		result += (150.0 * sinApprox(0.2617993877991495 * x) + 300.0 * sinApprox(0.1047197551196598 * x)) * 0.6667;

		return result;
	}

	/**
	 * 3600 * 1024 = 3686400, the same scale offsetPoint and convert divide by, so 1 degree maps to
	 * 3686400 units.
	 */
	private int toIntCoord(double value) {
		return (int) (value * 3600 * 1024);
	}

	private double transformLongitude(double x, double y) {
		double result = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.sqrt(x * x));

		result += (20.0 * sinApprox(18.849555921538762 * x) + 20.0 * sinApprox(6.283185307179588 * x)) * 0.6667;
		result += (20.0 * sinApprox(3.141592653589794 * y) + 40.0 * sinApprox(1.047197551196598 * y)) * 0.6667;
		result += (160.0 * sinApprox(0.2617993877991495 * y) + 320.0 * sinApprox(0.1047197551196598 * y)) * 0.6667;

		return result;
	}

	private double deltaLongitude(double lat, double lon) {
		final double a = 6378245.0;
		final double ee = 0.00669342;

		// 0.0174532925199433 is π/180, turning degrees into radians. The divisor is the
		// ellipsoid's prime-vertical radius times cos(latitude).
		double magic = 1 - ee * sinApprox(lat * 0.0174532925199433) * sinApprox(lat * 0.0174532925199433);
		double sqrtMagic = Math.sqrt(magic);

		return 180 * lon / (a / sqrtMagic * Math.cos(lat * 0.0174532925199433) * 3.1415926);
	}

	private double deltaLatitude(double lat, double lon) {
		final double a = 6378245.0;
		final double ee = 0.00669342;

		double magic = sinApprox(lat * 0.0174532925199433);
		magic = 1 - ee * magic * sinApprox(lat * 0.0174532925199433);
		double sqrtMagic = Math.sqrt(magic);

		return 180 * lon / (a * (1 - ee) / (magic * sqrtMagic) * 3.1415926);
	}

	public Location convert(Location location) {
		converted = 0;

		int longCoord = toIntCoord(location.getLongitude());
		int latCoord = toIntCoord(location.getLatitude());

		// converted was just reset to 0, so this branch always runs and its result is discarded;
		// the call below then always uses type 1.
		if (converted == 0) {
			offsetPoint(converted, longCoord, latCoord);
			converted = 1;
		}

		IntPoint out = offsetPoint(converted, longCoord, latCoord);

		double longitude = (double) out.x / 3686400.0;
		double latitude = (double) out.y / 3686400.0;
		location.setLatitude(latitude);
		location.setLongitude(longitude);

		return location;
	}

}
