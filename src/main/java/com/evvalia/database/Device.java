/*
 * Plain data record for one row of the device table, with the AP and P2P type constants. It can be
 * sent through a Parcel, with DeviceCreator rebuilding it in the same field order, and it sorts by
 * the sig field, highest first.
 */
package com.evvalia.database;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable, Comparable {
	
	public static final int WIFI_TYPE_AP=1;
	public static final int WIFI_TYPE_P2P=2;
	
	public static final int WIFI_SIGNAL_TOTAL_LEVEL = 5;
	
    public int id=-1;
    public boolean remenber = false;
    public String ssid = null;
    public String macAddress = null;
    public String password = null;
    public String cap;
    public int sig;
    public int type;
    public long lastLoginTime = 0l;
    public String linkInfo = null;

	public static boolean isSameDevice(Device d1, Device d2){
		if (d1 == null || d2 == null)
			return false;
		
		// Matching ignores case on both the ssid and the MAC address; a null ssid or MAC in d1
		// throws NullPointerException.
		return (d1.ssid.equalsIgnoreCase(d2.ssid) && d1.macAddress.equalsIgnoreCase(d2.macAddress));
	}
	@Override
	public int compareTo(Object o) {
		Device cp = (Device)o;
		// The cast selects the compareTo(Device) overload; any argument that is not a Device
		// throws ClassCastException.
		return compareTo(cp);
	}
	
	/**
	 * Orders by descending sig. Example: sig 4 against 2 gives -1, so the device with 4 sorts
	 * first; equal signals give 0.
	 */
	public int compareTo(Device o) {
		if (this.sig > o.sig)
			return -1;
		else if (this.sig < o.sig)
			return 1;
		
		return 0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString(){
		return ("id = "+id+", ssid = "+ssid+", mac = "+macAddress+", password = "+password);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match DeviceCreator.createFromParcel; remenber and lastLoginTime
		// are not written, so they return to their defaults after unparceling.
		dest.writeInt(id);
		dest.writeString(ssid);
		dest.writeString(macAddress);
		dest.writeString(password);
		dest.writeString(cap);
		dest.writeInt(sig);
		dest.writeInt(type);
		dest.writeString(linkInfo);
	}
	
	public static final Parcelable.Creator CREATOR = new DeviceCreator();
	
}
