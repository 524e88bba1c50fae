/*
 * Video file record carried between Android components as a Parcelable, using the path, name,
 * size, time and location fields it inherits.
 */
package com.evvalia.manager.cardevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.BaseFile;

public class DeviceVideo extends BaseFile {

	public DeviceVideo() {
		super();
	}
	
	/**
	 * Copies fields one by one; location is assigned by reference, so both copies share one
	 * location object.
	 */
	public DeviceVideo(DeviceVideo file) {
		super();
		this.filePath = file.filePath;
		this.fileName = file.fileName;
		this.fileSize = file.fileSize;
		this.fileTime = file.fileTime;
		this.fileShowName = file.fileShowName;
		this.location = file.location;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Field order must match DeviceVideoCreator.readFromParcel; the 0 or 1 byte marks whether a
	 * location follows.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeString(fileName);
		dest.writeString(fileShowName);
		dest.writeLong(fileSize);
		dest.writeLong(fileTime);
		if(location == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeParcelable(location, flags);
		}
	}
	
	public static final Parcelable.Creator CREATOR = new DeviceVideoCreator();
}
