/*
 * Parcelable record of a clip of a file: path, begin and end times, and duration. writeToParcel
 * writes the four fields in a fixed order and CREATOR reads them back in that same order, so the
 * two must change together.
 */
package com.evvalia.newui.activity.adapter.node;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoClipItemNode implements Parcelable {
    public String               filePath        = null;
    public double               beginTime       = 0;
    /**
     * The defaults describe a 0 to 1 range, and the one-argument constructor passes the same
     * values.
     */
    public double               endTime         = 1;
    public long                 duration        = 1;            // 视频时长
    
    public VideoClipItemNode(String strFilePath, double begin, double end){
        filePath = strFilePath;
        beginTime = begin;
        endTime = end;
        // Both constructors set duration to 1; only CREATOR puts a parcelled value back
        // afterwards.
        duration = 1;
    }
    public VideoClipItemNode(String strFilePath){
        this(strFilePath, 0, 1);
    }
    
    
    /** parcelable must override */
    public int describeContents() {
        return 0;
    }

    
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeDouble(beginTime);
        dest.writeDouble(endTime);
        dest.writeLong(duration);
    }

    
    public static final Parcelable.Creator<VideoClipItemNode> CREATOR = new Creator<VideoClipItemNode>() {
        
        public VideoClipItemNode[] newArray(int size) {
            return new VideoClipItemNode[size];
        }
        
        public VideoClipItemNode createFromParcel(Parcel source) {
            String filePath = source.readString();
            double beginTime = source.readDouble();
            double endTime = source.readDouble();
            long duration = source.readLong();
            
            VideoClipItemNode node = new VideoClipItemNode(filePath, beginTime, endTime);
            // Assigned after construction because the three-argument constructor always sets
            // duration to 1.
            node.duration = duration;
            return node;
        }
    };
    
}
