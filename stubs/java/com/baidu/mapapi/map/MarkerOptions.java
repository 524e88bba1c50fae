/*
 * Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map): position, image, anchor,
 * z order and whether the marker can be dragged.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	LatLng position;
	BitmapDescriptor icon;
	boolean draggable = false;
	float anchorX = 0.5f, anchorY = 1.0f;
	int zIndex = 0;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	/**
	 * The flag is ignored in this stub; in the SDK it sets whether the marker is drawn in
	 * perspective.
	 */
	public MarkerOptions perspective(boolean perspective) {
		return this;
	}

	@Override
	Overlay createOverlay(BaiduMap map) {
		if (position == null || icon == null) {
			throw new IllegalArgumentException("marker's position and icon can not be null");
		}
		return new Marker(map, this);
	}
}
