/*
 * Cache entry for a video thumbnail with width, height and duration; getCount reports 12 plus the
 * bitmap's byte count, and availability needs a bitmap.
 */
package com.evvalia.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

@SuppressLint("NewApi")
public class AppVideoLoaderItem implements CacheAbled
{
	public Bitmap bitmap;
	public int width;
	public int height;
	public int videoDuration;
	
	@Override
	public int getCount()
	{
		if (bitmap != null)
		{
			return 12 + bitmap.getByteCount();
		}
		else
		{
			return 12;
		}
	}

	@Override
	public boolean isAvailable()
	{
		return bitmap != null;
	}
	
}
