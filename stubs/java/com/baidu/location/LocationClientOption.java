/*
 * Stand-in for the Baidu location SDK's client options (com.baidu.location): GPS on or off,
 * coordinate type and the interval between reports in milliseconds (below 1000 means one report).
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps = false;
	/**
	 * Not applied: positions are reported as given, unlike the SDK, which converts them to this
	 * type.
	 */
	String coorType = "gcj02";
	int scanSpan = 0;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
