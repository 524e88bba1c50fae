/*
 * Rebuilds SubTitle objects from a Parcel by reading firstString and then secondString. The
 * SubTitle writer must use the same order, since reads are positional.
 */
package com.sydatro.api;

import android.os.Parcel;
import android.os.Parcelable;

final class SubTitleCreator implements Parcelable.Creator {

	@Override
	public SubTitle createFromParcel(Parcel in) {
		return readSubTitle(in);
	}

	@Override
	public SubTitle[] newArray(int size) {
		return newSubTitleArray(size);
	}
	
	public SubTitle readSubTitle(Parcel source) {
		SubTitle object = new SubTitle();
		object.firstString = source.readString();
		object.secondString = source.readString();
				
		return object;
	}
	
	public SubTitle[] newSubTitleArray(int size) {
        return new SubTitle[size];
    }
}
