/*
 * Rebuilds Like objects from a Parcel by reading id, date and user in the order Like.writeToParcel
 * writes them; any mismatch misreads every later field.
 */
package com.sydatro.api;

import android.os.Parcel;
import android.os.Parcelable;

final class LikeCreator implements Parcelable.Creator {

	@Override
	public Like createFromParcel(Parcel in) {
		return readLike(in);
	}

	@Override
	public Like[] newArray(int size) {
		return newLikeArray(size);
	}
	
	public Like readLike(Parcel source) {
		Like object = new Like();
		object.id = source.readInt();
		object.date = source.readString();
		object.user = (User)source.readParcelable(User.class.getClassLoader());
		
		return object;
	}
	
	public Like[] newLikeArray(int size) {
		return new Like[size];
	}
}
