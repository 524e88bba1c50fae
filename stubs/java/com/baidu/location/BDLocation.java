/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location): position in bd09ll, result type
 * (61 is a GPS fix), direction, speed in km/h and radius in metres.
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;

	private int locType = 0;
	private double latitude = 4.9E-324;
	private double longitude = 4.9E-324;
	private float direction = 0;
	private float speed = 0;
	private float radius = 0;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getDerect() {
		return direction;
	}

	/**
	 * Always 0 here; the SDK reports GPS speed.
	 */
	public float getSpeed() {
		return speed;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}
}
