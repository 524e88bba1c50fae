package com.evvalia.tools.algorithm;

/**
 * 百度坐标系 (BD-09) 与火星坐标系 (GCJ-02) 之间的坐标转换
 */
public class Bd09Transform {
	/**
	 * X_PI is pi scaled by 3000/180; it feeds the small sine and cosine perturbations on the
	 * distance and angle.
	 */
	private final static double X_PI = 52.35987755982988;

	/**
	 * 火星坐标系 (GCJ-02) to 百度坐标系 (BD-09) 的转换算法 将 gcj-02 坐标转换成 bd-09 坐标
	 **/
	public static double[] gcj02ToBd09(double lat, double lon) {
		double x = lon, y = lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		double[] result = new double[2];
		// The result holds latitude at index 0 and longitude at index 1, matching the argument
		// order.
		result[0] = z * Math.sin(theta) + 0.006;
		result[1] = z * Math.cos(theta) + 0.0065;
		return result;
	}

	/**
	 * 百度坐标系 (BD-09) to 火星坐标系 (GCJ-02) 的转换算法 将 bd-09 坐标转换成 gcj-02 坐标
	 */
	public static double[] bd09ToGcj02(double lat, double lon) {
		// This reverses gcj02ToBd09 by taking off the fixed shifts first, then flipping the signs
		// of the perturbations; the inverse is approximate.
		double x = lon - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double[] result = new double[2];
		result[1] = z * Math.cos(theta);
		result[0] = z * Math.sin(theta);
		return result;
	}

	/**
	 * 国际通用坐标（WGS84）与中国国内火星坐标（GCJ02）转换计算
	 */
	public static double[] convertLatLng(double lat, double lng) {
		return LocationConverter.convertLatLng(lat, lng);
	}

}
