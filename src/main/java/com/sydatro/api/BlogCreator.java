/*
 * Rebuilds Blog objects from a Parcel for Android's Parcelable mechanism. Fields are read in
 * exactly the order Blog.writeToParcel writes them, because Parcel reads are positional;
 * reordering either side shifts every later value.
 */
package com.sydatro.api;

import android.os.Parcel;
import android.os.Parcelable;

final class BlogCreator implements Parcelable.Creator {

	@Override
	public Blog createFromParcel(Parcel in) {
		return readBlog(in);
	}

	@Override
	public Blog[] newArray(int size) {
		return newBlogArray(size);
	}
	
	public Blog readBlog(Parcel source) {
		Blog object = new Blog();
		object.id = source.readInt();
		object.type = source.readInt();
		object.title = source.readString();
		object.date = source.readString();
		object.dateLong = source.readLong();
		object.mediaUrl = source.readString();
		object.mediaThumbUrl = source.readString();
		object.mediaThumbWidth = source.readInt();
		object.mediaThumbHeight = source.readInt();
		// The user is read with User's class loader so the nested Parcelable can be created. It
		// comes back null if null was written.
		object.user = (User)source.readParcelable(User.class.getClassLoader());
		object.likeCount = source.readInt();
		object.commentCount = source.readInt();
		object.visitCount = source.readInt();
		// Any nonzero byte restores isUserLiked as true.
		object.isUserLiked = source.readByte() != 0 ? true : false;
		object.location = source.readString();
		
		return object;
	}
	
	public Blog[] newBlogArray(int size) {
		return new Blog[size];
	}

}
