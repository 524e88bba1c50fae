/*
 * Describes one file in a folder of the camera's SD card, with its FTP folder and full path, and
 * passes across Android components as a Parcelable. writeToParcel and CbbFileCreator must keep the
 * same field order. compareTo sorts files newest first.
 */
package com.cyvetec.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.manager.BaseFile;

public class CbbFile extends BaseFile implements Comparable<CbbFile> {
	/**
	 * Each TYPE constant pairs with the PATH constant of the same folder when CbbCamera lists
	 * files.
	 */
	public static final int TYPE_EVENT = 1;
	public static final int TYPE_MANUAL = 2;
	public static final int TYPE_NORMAL = 3;
	public static final int TYPE_SYSTEM = 4;
	public static final int TYPE_THUMB = 5;
	public static final String PATH_EVENT = "/SD/EVENT";
	public static final String PATH_MANUAL = "/SD/MANUAL";
	public static final String PATH_NORMAL = "/SD/NORMAL";
	public static final String PATH_SYSTEM = "/SD/SYSTEM";
	public static final String PATH_THUMB = "/SD/THUMB";
	public String ftpPath;
	
	public CbbFile() {
		
	}
	
	/**
	 * filePath is the folder plus the name, so "/SD/EVENT" and "a.avi" give "/SD/EVENT/a.avi". The
	 * display name and location are derived from the file name through inherited helpers.
	 */
	public CbbFile(String ftpPath, String fileName, long fileSize, long fileTime) {
		this.ftpPath = ftpPath;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.fileTime = fileTime;
		
		this.fileShowName = getFileShowNameFromFileName(this.fileName);
		this.location = getFileLocationFromFileName_C1(this.fileName);
		this.filePath = ftpPath + "/" + fileName;
	}
	 

	/**
	 * Orders by descending fileTime, so sorting puts the newest file first, and equal times
	 * compare as 0.
	 */
	@Override
	public int compareTo(CbbFile other) {
		if (this.fileTime > other.fileTime)
			return -1;
		else if (this.fileTime < other.fileTime)
			return 1;
		else
			return 0;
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

		// A flag byte, 0 or 1, precedes the location so that null can be encoded; the reader
		// checks it before reading the location.
		if (location == null) {
			dest.writeByte((byte) 0x00);
		} else {
			dest.writeByte((byte) 0x01);
			dest.writeParcelable(location, flags);
		}
		dest.writeString(ftpPath);
	}
	
	public static final Parcelable.Creator CREATOR = new CbbFileCreator();

}
