/*
 * Receives the position of a tapped network row.
 */
package com.evvalia.adapter.app;

/**
 * WIFI列表的点击事件
 * @ClassName DeviceSelectListener
 */
public interface DeviceSelectListener {
	public void onItemSelected(int position);
}
