/*
 * Rebuilds a VideoClipItemNode from a Parcel, reading path, begin, end and duration in the same
 * order writeToParcel writes them.
 */
package com.evvalia.adapter.app.node;

import android.os.Parcel;
import android.os.Parcelable;

final class ClipCreator implements Parcelable.Creator<VideoClipItemNode> {

    @Override
    public VideoClipItemNode createFromParcel(Parcel in) {
        String path = in.readString();
        double beginTime = in.readDouble();
        double endTime = in.readDouble();
        long duration = in.readLong();
        VideoClipItemNode node = new VideoClipItemNode(path, beginTime, endTime);
        // Set after construction because the constructor always resets duration to 1.
        node.duration = duration;
        return node;
    }

    @Override
    public VideoClipItemNode[] newArray(int size) {
        return new VideoClipItemNode[size];
    }

}
