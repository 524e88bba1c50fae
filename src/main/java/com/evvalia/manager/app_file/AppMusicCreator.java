/*
 * Rebuilds an AppMusic from a Parcel by reading the strings, longs and location flag in the same
 * order that AppMusic.writeToParcel writes them.
 */
package com.evvalia.manager.app_file;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.map.TLocation;

final class AppMusicCreator implements Parcelable.Creator<AppMusic>{
	@Override
	public AppMusic createFromParcel(Parcel source){
		return readMusic(source);
	}

	@Override
	public AppMusic[] newArray(int size){
		return newMusicArray(size);
	}

	public AppMusic readMusic(Parcel dest){
		AppMusic ret = new AppMusic();
		ret.filePath = dest.readString();
		ret.fileName = dest.readString();
		ret.fileShowName = dest.readString();
		ret.fileSize = dest.readLong();
		ret.fileTime = dest.readLong();
		// Byte 1 means a TLocation follows. On 0, location keeps whatever the no-arg constructor
		// left.
		if(dest.readByte() == 1){
			ret.location = (TLocation) dest.readParcelable(TLocation.class.getClassLoader());
		}
		return ret;
	}

	public AppMusic[] newMusicArray(int size){
		return new AppMusic[size];
	}
}
