/*
 * Stand-in for the Baidu map SDK's LatLng (com.baidu.mapapi.model): a latitude and longitude pair
 * in the SDK's BD-09 coordinates.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
