/*
 * Rebuilds a Device from a Parcel, reading fields in exactly the order Device.writeToParcel writes
 * them.
 */
package com.evvalia.database;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceCreator implements Parcelable.Creator {
 

	@Override
	public Device createFromParcel(Parcel in){
		Device r= new Device();
		r.id = in.readInt();
		r.ssid = in.readString();
		r.macAddress = in.readString();
		r.password = in.readString();
		r.cap = in.readString();
		r.sig = in.readInt();
		r.type = in.readInt();
		r.linkInfo = in.readString();
		return r;
	}

	@Override
	public Device[] newArray(int size) {
		return new Device[size];
	}
}
