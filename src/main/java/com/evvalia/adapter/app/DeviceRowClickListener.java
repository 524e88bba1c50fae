/*
 * Passes a row tap to the adapter's DeviceSelectListener with the row's bound position; taps
 * before binding or without a listener are dropped.
 */
package com.evvalia.adapter.app;

import android.view.View;

/**
 * WIFI列表的点击响应事件
 * @ClassName DeviceRowClickListener
 */
class DeviceRowClickListener implements View.OnClickListener {
	final DeviceRowHolder holder;
		
	DeviceRowClickListener(DeviceRowHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if (holder.position >= 0 && holder.adapter.listener != null) {
			holder.adapter.listener.onItemSelected(holder.position);
		}
	}
}
