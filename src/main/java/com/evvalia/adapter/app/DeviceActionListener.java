/*
 * Receives the position of a saved network row whose button was tapped.
 */
package com.evvalia.adapter.app;

/**
 * WIFI操作事件
 * @ClassName DeviceActionListener
 */
public interface DeviceActionListener {
	public void onItemClicked(int position);
}
