/*
 * Holds a loaded video thumbnail and duration; its count is a fixed 12 plus the bitmap's bytes,
 * and it is available only when a bitmap exists.
 */
package com.evvalia.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

@SuppressLint("NewApi")
public class DeviceVideoLoaderItem implements CacheAbled {
    public Bitmap bitmap;
    public int videoDuration;

    @Override
    public int getCount() {
        // 4 * 3 is 12; with a 40000-byte bitmap the count is 40012.
        int count = 4 * 3;
        if(bitmap != null) {
            count += bitmap.getByteCount();
        }
        return count;
    }

    @Override
    public boolean isAvailable() {
        return bitmap != null;
    }
}
