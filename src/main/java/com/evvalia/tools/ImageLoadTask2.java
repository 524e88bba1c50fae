/*
 * Loads a video thumbnail in the background: a sampled copy from BitmapCache is tried first, and
 * only on a miss is a frame taken from the video, scaled when both target sizes are positive, and
 * then stored back in the cache.
 */
package com.evvalia.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evvalia.tools.tviews.ImageLoadTask;
import com.evvalia.tools.util.MediaUtils2;

public class ImageLoadTask2 extends ImageLoadTask {

	/**
	 * A value of -1 or any non-positive size makes loadBitmap take the frame unscaled.
	 */
	private int targetHeight = -1;
	private int targetWidth = -1;

	public ImageLoadTask2(ImageView view, int width, int height) {
		super(view);
		targetWidth = width;
		targetHeight = height;
	}

	protected Bitmap loadBitmap(String... model) {
		String videoPath = model[0];
		if (videoPath == null) {
			return null;
		}
		Bitmap b = BitmapCache.loadFromDiskSampled(videoPath, targetWidth);
		if (b == null) {
			if (targetWidth > 0 && targetHeight > 0) {
				b = MediaUtils2.getScaledFrame(videoPath, targetWidth);
			} else {
				b = MediaUtils2.extractFrame(videoPath);
			}
			if (b != null) {
				BitmapCache.put(videoPath, b);
			}
		}
		return b;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((String[]) params);
	}
}
