/*
 * Parcelable creator exposed as ConnectDevice.CREATOR; newArray allocates typed ConnectDevice
 * arrays of the requested size.
 */
package com.evvalia.manager.network;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectDeviceCreator implements Parcelable.Creator {

    @Override
	public Object createFromParcel(Parcel source) {
        return null;
    }

    @Override
	public Object[] newArray(int size) {
        return new ConnectDevice[size];
    }

}
