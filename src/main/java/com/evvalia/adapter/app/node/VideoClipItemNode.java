/*
 * Parcelable clip described by a file path, a begin and end time, and a duration. ClipCreator
 * reads the fields back in write order.
 */
package com.evvalia.adapter.app.node;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoClipItemNode implements Parcelable{
    public String filePath;
    public double beginTime= 0d;
    public double endTime = 1d;
    public long duration = 1;
    
    public VideoClipItemNode(String path) {
        // Defaults to begin 0 and end 1.
        this(path, 0, 1);
    }
    
    public VideoClipItemNode(String path, double beginTime, double endTime) {
        this.filePath = path;
        this.beginTime = beginTime;
        this.endTime = endTime;
        // Every construction resets duration to 1; parcelled values are restored by ClipCreator
        // afterwards.
        this.duration = 1;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(filePath);
        out.writeDouble(beginTime);
        out.writeDouble(endTime);
        out.writeLong(duration);
    }
    
    public static final Creator CREATOR = new ClipCreator();
}
