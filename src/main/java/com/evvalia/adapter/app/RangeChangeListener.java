/*
 * Stores a dragged clip range back into the row's VideoClipItemNode and forwards it to the
 * adapter's ClipRangeListener.
 */
package com.evvalia.adapter.app;

import com.evvalia.adapter.app.node.VideoClipItemNode;
import com.evvalia.tools.tviews.RangeSeekBar;

/**
 * 视频微调操作中拖动选择框时的事件
 * @ClassName RangeChangeListener
 */
class RangeChangeListener implements com.evvalia.tools.tviews.RangeChangeListener {
	final ClipRowHolder holder;
	
	RangeChangeListener(ClipRowHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onRangeChanged(RangeSeekBar rangeSeekBar, Object min, Object max) {
		Double minValue = (Double) min;
		Double maxValue = (Double) max;
		// Skipped until the row is bound; the node is updated before the callback, so a later
		// bindView restores this range even when no listener is set.
		if (holder.position >= 0) {
			((VideoClipItemNode)holder.adapter.getItem(holder.position)).beginTime = minValue;
			((VideoClipItemNode)holder.adapter.getItem(holder.position)).endTime = maxValue;
			if (holder.adapter.rangeListener != null) {
				holder.adapter.rangeListener.onClipRangeChanged(holder.position, minValue.floatValue(), maxValue.floatValue());
			}
		}
		
	}
}
