/*
 * Passes a thumbnail tap to the adapter's VideoClickListener with the row's bound position,
 * ignoring taps before binding or with no listener set.
 */
package com.evvalia.adapter.app;

import android.view.View;

/**
 * 视频微调操作中点击视频缩略图时的事件
 * @ClassName ThumbnailClickListener
 */
class ThumbnailClickListener implements View.OnClickListener {
	final ClipRowHolder holder;
		
	ThumbnailClickListener(ClipRowHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if (holder.position >= 0 && holder.adapter.clickListener != null) {
			holder.adapter.clickListener.onClipClicked(holder.position);
		}
	}
}
