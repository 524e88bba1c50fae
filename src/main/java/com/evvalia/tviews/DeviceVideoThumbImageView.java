/*
 * An ImageView with public fields for a VideoThumbnailCache and a position, -1 until set, plus an
 * abstract task type whose loadBitmap returns a Bitmap; the view adds no drawing or loading logic
 * of its own.
 */
package com.evvalia.tviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvalia.adapter.file.cache.VideoThumbnailCache;

public class DeviceVideoThumbImageView extends ImageView {
	public VideoThumbnailCache task = null; // 获取当前的线程
	public int position = -1; // 对应的位置

	public DeviceVideoThumbImageView(Context context) {
		this(context, null);
	}
	
	public DeviceVideoThumbImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DeviceVideoThumbImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public static abstract class ImageBitmapTask {
		public abstract Bitmap loadBitmap();
	}
}
