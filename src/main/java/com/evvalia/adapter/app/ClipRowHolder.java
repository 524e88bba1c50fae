/*
 * Keeps a clip row's thumbnail, range bar and position, plus a range listener that writes drags
 * back to the row's node and a thumbnail click listener; both read the position set at bind time.
 */
package com.evvalia.adapter.app;

import android.view.View;

import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.tviews.RangeSeekBarDouble;

/**
 * 视频微调信息的界面显示
 * @ClassName ClipRowHolder
 */
class ClipRowHolder {
	final VideoClipAdapter adapter;
	public AsyncLoaderImageView thumbnail;
	public RangeSeekBarDouble rangeBar;
	public int position = -1;
	public com.evvalia.tools.tviews.RangeChangeListener rangeListener;
	public View.OnClickListener clickListener;
	
	ClipRowHolder(VideoClipAdapter adapter) {
		this.adapter = adapter;
		this.position = -1;
		rangeListener = new RangeChangeListener(this);
		clickListener = new ThumbnailClickListener(this);
	}
}
