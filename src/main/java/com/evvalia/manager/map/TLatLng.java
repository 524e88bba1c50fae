/*
 * Carries a latitude and longitude between Android components as a Parcelable; the no-argument
 * constructor leaves both at 0, and writeToParcel writes exactly two doubles.
 */
package com.evvalia.manager.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable latitude and longitude pair, written latitude first as TLatLngCreator reads it.
 */
public class TLatLng implements Parcelable {

	public double latitude = 0;
	public double longitude = 0;

	public TLatLng() {
	}

	public TLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	/**
	 * The Parcelable runtime looks up this exact static field name to rebuild instances.
	 */
	public static final Parcelable.Creator CREATOR = new TLatLngCreator();
}
