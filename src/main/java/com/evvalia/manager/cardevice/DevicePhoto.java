package com.evvalia.manager.cardevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.BaseFile;
import com.evvalia.manager.map.TLocation;

/**
 * A photo on the camera's card; parcels the same fields in the same order as DeviceVideo.
 */
public class DevicePhoto extends BaseFile {

	public DevicePhoto() {
		super();
	}
	
	public DevicePhoto(DevicePhoto file) {
		super(file);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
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
	
	public static final Parcelable.Creator<DevicePhoto> CREATOR = new Parcelable.Creator<DevicePhoto>() {
		@Override
		public DevicePhoto createFromParcel(Parcel source) {
			DevicePhoto file = new DevicePhoto();
			file.filePath = source.readString();
			file.fileName = source.readString();
			file.fileShowName = source.readString();
			file.fileSize = source.readLong();
			file.fileTime = source.readLong();
			if(source.readByte() == 1) {
				file.location = (TLocation) source.readParcelable(TLocation.class.getClassLoader());
			}
			return file;
		}

		@Override
		public DevicePhoto[] newArray(int size) {
			return new DevicePhoto[size];
		}
	};
}
