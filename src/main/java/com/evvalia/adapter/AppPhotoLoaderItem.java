/*
 * Cache entry for one photo thumbnail; getCount reports 8 plus the bitmap's byte count, and it
 * counts as available only with a bitmap.
 */
package com.evvalia.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

@SuppressLint("NewApi")
public class AppPhotoLoaderItem implements CacheAbled
{
	public Bitmap bitmap;
	
	@Override
	public int getCount()
	{
		if (bitmap != null)
		{
			return 8 + bitmap.getByteCount();
		}
		else
		{
			return 8;
		}
	}

	@Override
	public boolean isAvailable()
	{
		return bitmap != null;
	}
}
