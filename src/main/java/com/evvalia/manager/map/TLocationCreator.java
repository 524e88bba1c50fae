/*
 * Rebuilds a TLocation from a Parcel. Java evaluates arguments left to right, so the first double
 * read becomes setLatLng's first argument, and the writer must use the same order. newArray only
 * allocates an empty typed array.
 */
package com.evvalia.manager.map;

import android.os.Parcel;
import android.os.Parcelable;

final class TLocationCreator implements Parcelable.Creator {

    @Override
    public TLocation createFromParcel(Parcel source) {
        return this.readLocation(source);
    }

    public TLocation readLocation(Parcel source) {

        TLocation location = new TLocation();
        location.setLatLng(source.readDouble(), source.readDouble());

        return location;
    }

    @Override
    public TLocation[] newArray(int size) {
        return this.createArray(size);
    }

    public TLocation[] createArray(int size) {
        return new TLocation[size];
    }

}
