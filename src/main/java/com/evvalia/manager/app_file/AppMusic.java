/*
 * Music entry that writes its fields to a Parcel in a fixed order, which AppMusicCreator must read
 * back in the same order. A flag byte written before location marks whether a location follows.
 */
package com.evvalia.manager.app_file;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.BaseFile;

public class AppMusic extends BaseFile {
	public String filePath;
	public String fileName;

	public AppMusic(){};

	public AppMusic(String fPath, String fName){
		filePath = fPath;
		fileName = fName;
	}

	@Override
	public int describeContents(){
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new AppMusicCreator();
	@Override
	public void writeToParcel(Parcel dest, int flag){
		dest.writeString(filePath);
		dest.writeString(fileName);
		dest.writeString(fileShowName);
		dest.writeLong(fileSize);
		dest.writeLong(fileTime);
		if(location == null){
			dest.writeByte((byte)0);
		} else{
			dest.writeByte((byte)1);
			dest.writeParcelable(location, flag);
		}
	}
}
