/*
 * Keeps a photo grid cell's child views, filled once in LocalPhotoAdapter.createView as the row
 * tag.
 */
package com.evvalia.adapter.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.tools.tviews.AsyncLoaderImageView;

class LocalPhotoViewHolder {
	public AsyncLoaderImageView thumbnail = null;
	public ImageView selectIcon = null;
	public TextView nameText = null;
	public TextView sizeText = null;
}
