/*
 * Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): an image placed at a position.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng position;
	private final BitmapDescriptor icon;
	final boolean draggable;
	final float anchorX, anchorY;
	final int zIndex;

	Marker(BaiduMap map, MarkerOptions options) {
		super(map);
		position = options.position;
		icon = options.icon;
		draggable = options.draggable;
		anchorX = options.anchorX;
		anchorY = options.anchorY;
		zIndex = options.zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
