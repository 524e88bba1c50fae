/*
 * Receives download and delete taps from a city row, by list position.
 */
package com.evvalia.adapter.app;

/**
 * 城市地图下载列表点击事件
 * @ClassName CityActionListener
 */
public interface CityActionListener {
	public void onDownload(int position);
	public void onDelete(int position);
}
