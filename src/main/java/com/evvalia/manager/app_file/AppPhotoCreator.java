/*
 * Reads an AppPhoto back in the exact order that AppPhoto.writeToParcel wrote it, so any change to
 * one side must be mirrored on the other.
 */
package com.evvalia.manager.app_file;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.map.TLocation;

final class AppPhotoCreator implements Parcelable.Creator<AppPhoto>{
	@Override
	public AppPhoto createFromParcel(Parcel source){
		return readPhoto(source);
	}

	@Override
	public AppPhoto[] newArray(int size){
		return newPhotoArray(size);
	}

	public AppPhoto readPhoto(Parcel dest){
		AppPhoto ret = new AppPhoto();
		ret.filePath = dest.readString();
		ret.fileName = dest.readString();
		ret.fileShowName = dest.readString();
		ret.fileSize = dest.readLong();
		ret.fileTime = dest.readLong();
		// Flag byte 1 means a TLocation follows, read with that class's own loader; otherwise
		// location is set to null explicitly.
		if(dest.readByte() == 1){
			ret.location = (TLocation) dest.readParcelable(TLocation.class.getClassLoader());
		} else{
			ret.location = null;
		}
		return ret;
	}

	public AppPhoto[] newPhotoArray(int size){
		return new AppPhoto[size];
	}
}
