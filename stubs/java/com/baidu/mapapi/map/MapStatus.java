/*
 * Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map): the map's centre, zoom,
 * rotation and overlook, and the screen point of the centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final float rotate;
	public final LatLng target;
	public final float overlook;
	public final float zoom;
	public final Point targetScreen;

	MapStatus(float rotate, LatLng target, float overlook, float zoom, Point targetScreen) {
		this.rotate = rotate;
		this.target = target;
		this.overlook = overlook;
		this.zoom = zoom;
		this.targetScreen = targetScreen;
	}

	/**
	 * Fields left unset (NaN, null) keep the map's current value when the status is applied.
	 */
	public static final class Builder {
		private float zoom = Float.NaN;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(Float.NaN, null, Float.NaN, zoom, null);
		}
	}
}
