/*
 * Rebuilds a CbbFile from a Parcel, reading fields in exactly the order CbbFile.writeToParcel
 * writes them. Derived fields are read back as stored, not recomputed, because the no-argument
 * constructor is used.
 */
package com.cyvetec.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.map.TLocation;

final class CbbFileCreator implements Parcelable.Creator {
	@Override
	public CbbFile createFromParcel(Parcel source) {
		CbbFile file = new CbbFile();
		file.filePath = source.readString();
		file.fileName = source.readString();
		file.fileShowName = source.readString();
		file.fileSize = source.readLong();
		file.fileTime = source.readLong();

		// The location is read only when the flag byte is 1, using TLocation's class loader.
		byte hasLocation = source.readByte();
		if (hasLocation == 0x01) {
			file.location = source.readParcelable(TLocation.class
					.getClassLoader());
		}
		file.ftpPath = source.readString();
		return file;
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public CbbFile[] createArray(int size) {
		return new CbbFile[size];
	};

}
