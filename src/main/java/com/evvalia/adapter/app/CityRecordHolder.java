/*
 * Keeps a search result row's views and position, plus one listener that reports the row's current
 * position to the adapter's listener when its button is tapped.
 */
package com.evvalia.adapter.app;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 离线地图查找列表的数据显示
 * @ClassName CityRecordHolder
 */
class CityRecordHolder {
	final SearchRecordAdapter adapter;
	public TextView cityNameText;
	public TextView sizeText;
	public Button downloadButton;
	public int position = -1;
	public View.OnClickListener clickListener;
	
	CityRecordHolder(SearchRecordAdapter adapter) {
		this.adapter = adapter;
		this.position = -1;
		clickListener = new RecordClickListener(this);
	}
}
