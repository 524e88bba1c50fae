package com.sydatro.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a User in parcel order: id, nickname, cellPhone, avatarUrl, description, isAttentionUser;
 * the writer must use the same order.
 */
final class UserCreator implements Parcelable.Creator {

	@Override
	public User createFromParcel(Parcel in) {
		return readUser(in);
	}

	@Override
	public User[] newArray(int size) {
		return newUserArray(size);
	}
	
	public User readUser(Parcel source) {
		User user = new User();
		user.id = source.readInt();
		user.nickname = source.readString();
		user.cellPhone = source.readString();
		user.avatarUrl = source.readString();
		user.description = source.readString();
		user.isAttentionUser = source.readInt() == 1;
		
		return user;
	}
	
	public User[] newUserArray(int size) {
		return new User[size];
	}

}
