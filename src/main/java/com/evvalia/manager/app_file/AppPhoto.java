/*
 * Photo entry that sorts newest first by fileTime. It parcels its fields in the exact order that
 * AppPhotoCreator reads them.
 */
package com.evvalia.manager.app_file;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.BaseFile;

public class AppPhoto extends BaseFile implements Comparable<AppPhoto>{
	// newest first
	@Override
	public int compareTo(AppPhoto another){
		// Example: a fileTime of 200 against 100 gives -1, so Collections.sort puts the 200 photo
		// first; equal times give 0.
		if(fileTime > another.fileTime){
			return -1;
		}else if(fileTime < another.fileTime){
			return 1;
		}else{
			return 0;
		}
	}

	public AppPhoto(){};

	/**
	 * Field-by-field copy in which location is shared, not cloned, so changing it through one
	 * object affects the other.
	 */
	public AppPhoto(AppPhoto appPhoto){
		filePath = appPhoto.filePath;
		fileName = appPhoto.fileName;
		fileSize = appPhoto.fileSize;
		fileTime = appPhoto.fileTime;
		fileShowName = appPhoto.fileShowName;
		location = appPhoto.location;
	}

	@Override
	public int describeContents(){
		return 0;
	}

	public static Parcelable.Creator CREATOR = new AppPhotoCreator();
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
