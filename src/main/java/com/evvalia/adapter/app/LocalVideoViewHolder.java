/*
 * Keeps a video grid cell's child views, filled once in LocalVideoAdapter.createView and stored as
 * the row tag.
 */
package com.evvalia.adapter.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.tools.tviews.AsyncLoaderImageView;

class LocalVideoViewHolder {
	public AsyncLoaderImageView thumbnail = null;
	public ImageView selectIcon = null;
	public ImageView playIcon = null;
	public TextView nameText = null;
	public TextView sizeText = null;
}
