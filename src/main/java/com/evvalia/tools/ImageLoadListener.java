/*
 * Callbacks from ImageLoadTask on the UI thread: the final bitmap, which may be null, and each
 * download percentage.
 */
package com.evvalia.tools;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    public Bitmap onBitmapLoaded(Bitmap bm);
    public void onProgressChanged(int progress);
}
