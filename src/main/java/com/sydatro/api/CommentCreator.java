/*
 * Rebuilds Comment objects from a Parcel in the order id, date, dateLong, content, user. The
 * Comment writer must use the same order, since Parcel reads are positional.
 */
package com.sydatro.api;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator {

	@Override
	public Comment createFromParcel(Parcel in) {
		return readComment(in);
	}

	@Override
	public Comment[] newArray(int size) {
		return newCommentArray(size);
	}
	
	public Comment readComment(Parcel source) {
		Comment object = new Comment();
		object.id = source.readInt();
		object.date = source.readString();
        object.dateLong = source.readLong();
		object.content = source.readString();
		// User's class loader lets the nested user object be created.
		object.user = (User)source.readParcelable(User.class.getClassLoader());
				
		return object;
	}
	
	public Comment[] newCommentArray(int size) {
		return new Comment[size];
	}
}
