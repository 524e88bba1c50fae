/*
 * Passes a download-button tap to the adapter's RecordSelectListener with the row's bound
 * position, ignoring taps before binding or without a listener.
 */
package com.evvalia.adapter.app;

import android.view.View;

/**
 * 离线地图查找列表的点击响应事件
 * @ClassName RecordClickListener
 */
class RecordClickListener implements View.OnClickListener {
	final CityRecordHolder holder;
		
	RecordClickListener(CityRecordHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if (holder.position >= 0 && holder.adapter.listener != null) {
			holder.adapter.listener.onRecordSelected(holder.position);
		}
	}
}
