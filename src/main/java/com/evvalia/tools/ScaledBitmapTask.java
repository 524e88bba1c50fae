package com.evvalia.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evvalia.tools.tviews.ImageLoadTask;
import com.evvalia.tools.util.BitmapUtils;

/**
 * Loads a local image file scaled to the requested size, going through BitmapCache.
 */
public class ScaledBitmapTask extends ImageLoadTask {
    /**
     * -1 means no requested size, which makes loads decode at full size.
     */
    private int width = -1;
    private int height = -1;
    
    public ScaledBitmapTask(ImageView imageView, int reqWidth, int reqHeight) {
        super(imageView);
        width = reqWidth;
        height = reqHeight;
    }

    // Load bitmap from the disk cache, or decode the file at the given path.
    protected Bitmap loadBitmap(String... url) {
        Bitmap bmp = null;
        // 1, url is empty, return null as we found it.
        if (url[0] == null) {

        } else {
            // 2, Load from disk cache.
            bmp = BitmapCache.loadFromDiskSampled(url[0], width);
            if (bmp == null) {
                // 3, We had to scale the original one into a modified sampled one.
                if (width > 0 && height > 0) {
                    // Both sizes must be positive to fit the image; otherwise it is decoded at
                    // full size.
                    bmp = BitmapUtils.decodeFileFit(url[0], width, height);
                } else {
                    bmp = BitmapUtils.decodeFile(url[0]);
                }
                if (bmp != null) {
                    // The cache is filled only on a successful decode, so an unreadable path is
                    // tried again next time.
                    BitmapCache.put(url[0], bmp);
                }
            }
        }
        return bmp;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((String[]) params);
    }
    
    
}
