/*
 * Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map): turns positions into screen
 * points of the map view and back, with the Web Mercator projection at the map's zoom (the world
 * is 256 * 2^zoom pixels wide) and the map's centre at the middle of the view.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private static double worldSize(float zoom) {
		return 256.0 * Math.pow(2, zoom);
	}

	private static double mercatorX(double longitude, double size) {
		return (longitude + 180.0) / 360.0 * size;
	}

	private static double mercatorY(double latitude, double size) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
	}

	/**
	 * Map rotation and overlook play no part here, unlike the SDK's projection, which follows
	 * them.
	 */
	public Point toScreenLocation(LatLng position) {
		if (position == null) {
			return null;
		}
		MapStatus status = map.getMapStatus();
		double size = worldSize(status.zoom);
		double x = mercatorX(position.longitude, size) - mercatorX(status.target.longitude, size);
		double y = mercatorY(position.latitude, size) - mercatorY(status.target.latitude, size);
		return new Point((int) Math.round(x + map.getWidth() / 2.0), (int) Math.round(y + map.getHeight() / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		if (point == null) {
			return null;
		}
		MapStatus status = map.getMapStatus();
		double size = worldSize(status.zoom);
		double x = mercatorX(status.target.longitude, size) + point.x - map.getWidth() / 2.0;
		double y = mercatorY(status.target.latitude, size) + point.y - map.getHeight() / 2.0;
		double longitude = x / size * 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		return new LatLng(latitude, longitude);
	}
}
