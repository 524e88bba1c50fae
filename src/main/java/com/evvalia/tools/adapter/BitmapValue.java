/*
 * Wraps a Bitmap as a cache entry whose size is the bitmap's byte count; a null bitmap gives size
 * 0 and is reported as not valid.
 */
package com.evvalia.tools.adapter;

import android.graphics.Bitmap;

public class BitmapValue implements CacheValue {
	
	private Bitmap bitmap = null;
	
	public BitmapValue(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int byteSize() {
		return bitmap != null ? bitmap.getByteCount() : 0;
	}

	@Override
	public boolean isValid() {
		return bitmap != null ? true : false;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
}
