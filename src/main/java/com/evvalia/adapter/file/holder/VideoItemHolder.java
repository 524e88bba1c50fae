/*
 * View references for one video grid cell plus its bound item. FileGridAdapter fills it, and
 * VideoThumbnailCache reads item to pick and check the thumbnail.
 */
package com.evvalia.adapter.file.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.adapter.file.model.SelectableFileItem;

public class VideoItemHolder {
	public SelectableFileItem item;
	public ImageView  thumb = null;
	public ImageView  checkedIcon = null;
	public ImageView  uncheckedIcon  = null;
	public ImageView  playIcon  = null;
	public TextView   name  = null;
	public TextView   size  = null;
}
