/*
 * Keeps one city row's views and current position, with its own download and delete listeners that
 * read that position back when tapped.
 */
package com.evvalia.adapter.app;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 城市下载列表的信息管理
 * @ClassName CityDownloadHolder
 */
class CityDownloadHolder {
	final CityDownloadAdapter adapter;
	public TextView nameText;
	public TextView sizeText;
	public TextView ratioText;
	public Button downloadButton;
	public Button deleteButton;
	/**
	 * Stays -1 until the adapter binds the row; both listeners skip taps while it is negative.
	 */
	public int position = -1;
	
	public View.OnClickListener downloadClickListener;
	public View.OnClickListener deleteClickListener;
	
	CityDownloadHolder(CityDownloadAdapter adapter) {
		this.adapter = adapter;
		this.position = -1;
		downloadClickListener = new DownloadClickListener(this);
		deleteClickListener = new DeleteClickListener(this);
	}
}
