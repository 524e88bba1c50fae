/*
 * Receives the position of a search result whose button was tapped.
 */
package com.evvalia.adapter.app;

/**
 * 离线地图查找列表的点击事件
 * @ClassName RecordSelectListener
 */
public interface RecordSelectListener {
	public void onRecordSelected(int position);
}
