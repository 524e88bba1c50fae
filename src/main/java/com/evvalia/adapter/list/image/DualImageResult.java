/*
 * Carries a BlogHolder with its avatar and thumbnail bitmaps, either of which may be null, to
 * onResult.
 */
package com.evvalia.adapter.list.image;

import android.graphics.Bitmap;

import com.evvalia.adapter.holder.BlogHolder;

public class DualImageResult {
	public BlogHolder item = null;
	public Bitmap avatar = null;
	public Bitmap thumb = null;
}
