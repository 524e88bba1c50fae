/*
 * Rebuilds a TLatLng from a Parcel by reading latitude and then longitude as two doubles, so
 * whatever writes the parcel must use that order; newArray only allocates an empty typed array.
 */
package com.evvalia.manager.map;

import android.os.Parcel;
import android.os.Parcelable;

final class TLatLngCreator implements Parcelable.Creator {

    @Override
    public TLatLng createFromParcel(Parcel in) {
        return this.readLatLng(in);
    }

    public TLatLng readLatLng(Parcel in) {
        TLatLng latLng = new TLatLng();
        latLng.latitude = in.readDouble();
        latLng.longitude = in.readDouble();

        return latLng;
    }

    @Override
    public TLatLng[] newArray(int size) {
        return this.createArray(size);
    }

    public TLatLng[] createArray(int size) {
        return new TLatLng[size];
    }
}
