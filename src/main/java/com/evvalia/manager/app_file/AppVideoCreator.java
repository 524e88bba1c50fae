/*
 * Restores an AppVideo from a Parcel, mirroring AppVideo.writeToParcel field for field; the two
 * must change together.
 */
package com.evvalia.manager.app_file;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.map.TLocation;

final class AppVideoCreator implements Parcelable.Creator<AppVideo>{
	@Override
	public AppVideo createFromParcel(Parcel source){
		return readVideo(source);
	}

	@Override
	public AppVideo[] newArray(int size){
		return newVideoArray(size);
	}

	public AppVideo readVideo(Parcel dest){
		AppVideo ret = new AppVideo();
		ret.filePath = dest.readString();
		ret.fileName = dest.readString();
		ret.fileShowName = dest.readString();
		ret.fileSize = dest.readLong();
		ret.fileTime = dest.readLong();
		// Byte 1 means a TLocation follows, loaded through TLocation's class loader; any other
		// byte leaves location null.
		if(dest.readByte() == 1){
			ret.location = (TLocation) dest.readParcelable(TLocation.class.getClassLoader());
		} else{
			ret.location = null;
		}
		return ret;
	}

	public AppVideo[] newVideoArray(int size){
		return new AppVideo[size];
	}
}
