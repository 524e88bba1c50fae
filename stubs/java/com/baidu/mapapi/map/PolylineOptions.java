/*
 * Stand-in for the Baidu map SDK's PolylineOptions (com.baidu.mapapi.map): points, colour and
 * width of a line.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	List<LatLng> points;
	int color = 0xFF000000;
	int width = 5;

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	@Override
	Overlay createOverlay(BaiduMap map) {
		if (points == null || points.size() < 2) {
			throw new IllegalArgumentException("points count can not less than 2");
		}
		return new Polyline(map, new ArrayList<LatLng>(points), color, width);
	}
}
