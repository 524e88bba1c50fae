/*
 * Rebuilds DeviceVideo objects from a Parcel for the CREATOR field, reading fields in the exact
 * order DeviceVideo.writeToParcel writes them.
 */
package com.evvalia.manager.cardevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.map.TLocation;

final class DeviceVideoCreator implements Parcelable.Creator<DeviceVideo> {
	@Override
	public DeviceVideo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}
	
	public DeviceVideo readFromParcel(Parcel source) {
		DeviceVideo file = new DeviceVideo();
		file.filePath = source.readString();
		file.fileName = source.readString();
		file.fileShowName = source.readString();
		file.fileSize = source.readLong();
		file.fileTime = source.readLong();
		// A marker byte of 1 means a location was written; any other value leaves location unset
		// here.
		if(source.readByte() == 1) {
			file.location = (TLocation) source.readParcelable(TLocation.class.getClassLoader());
		}
		return file;
	}

	@Override
	public DeviceVideo[] newArray(int size) {
		return createArray(size);
	}
	
	public DeviceVideo[] createArray(int size) {
		return new DeviceVideo[size];
	}
}
