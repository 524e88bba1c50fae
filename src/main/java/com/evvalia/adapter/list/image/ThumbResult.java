/*
 * Pairs an ImageHolder with its loaded thumbnail, which may be null, for onResult.
 */
package com.evvalia.adapter.list.image;

import android.graphics.Bitmap;

import com.evvalia.adapter.holder.ImageHolder;

public class ThumbResult {
	public Bitmap thumb;
	public ImageHolder item;
}
