/*
 * Passes a tap to the adapter's DeviceActionListener with the position stored on this item;
 * WifiDeviceAdapter stores -1 there to drop taps.
 */
package com.evvalia.adapter.app;

import android.view.View;

import com.evvalia.adapter.base.BaseClickItem;

/**
 * WIFI列表的点击响应事件
 * @ClassName DeviceConnectListener
 */
class DeviceConnectListener extends BaseClickItem {
	final WifiDeviceAdapter adapter;
	
	DeviceConnectListener(WifiDeviceAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (this.position >= 0 && this.adapter.listener != null) {
			this.adapter.listener.onItemClicked(this.position);
		}
	}
}
