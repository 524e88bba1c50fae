/*
 * Video entry ordered newest first by fileTime, with Parcel output matching the read order in
 * AppVideoCreator. A flag byte written before location says whether a location is present.
 */
package com.evvalia.manager.app_file;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.BaseFile;

public class AppVideo extends BaseFile implements Comparable<AppVideo>{
	// newest first
	@Override
	public int compareTo(AppVideo another){
		// Example: comparing a fileTime of 500 with 300 returns -1, so after sorting the 500 video
		// comes first; ties return 0.
		if(fileTime > another.fileTime){
			return -1;
		}else if(fileTime < another.fileTime){
			return 1;
		}else{
			return 0;
		}
	}

	public AppVideo(){};

	/**
	 * Copies each field; location is the same object in both copies.
	 */
	public AppVideo(AppVideo appVideo){
		filePath = appVideo.filePath;
		fileName = appVideo.fileName;
		fileSize = appVideo.fileSize;
		fileTime = appVideo.fileTime;
		fileShowName = appVideo.fileShowName;
		location = appVideo.location;
	}

	@Override
	public int describeContents(){
		return 0;
	}

	public static Parcelable.Creator CREATOR = new AppVideoCreator();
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
