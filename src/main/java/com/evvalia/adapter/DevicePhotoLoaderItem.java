/*
 * Holds a loaded photo bitmap and file size; its count is a fixed 8 plus the bitmap's bytes, and
 * it is available only when a bitmap is present.
 */
package com.evvalia.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

@SuppressLint("NewApi")
public class DevicePhotoLoaderItem implements CacheAbled {
    public Bitmap bitmap;
    public long fileSize;

    @Override
    public int getCount() {
        // 4 << 1 is 8; a 100x100 ARGB_8888 bitmap adds 40000 bytes, giving 40008.
        int count = 4 << 1;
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
