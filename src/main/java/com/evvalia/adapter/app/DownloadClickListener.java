/*
 * Passes a download tap to the adapter's CityActionListener with the row's bound position,
 * ignoring taps before binding or with no listener.
 */
package com.evvalia.adapter.app;

import android.view.View;

/**
 * 城市下载列表的按钮点击响应事件
 * @ClassName DownloadClickListener
 */
class DownloadClickListener implements View.OnClickListener {
	final CityDownloadHolder holder;
		
	DownloadClickListener(CityDownloadHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if (holder.position >= 0 && holder.adapter.listener != null) {
			holder.adapter.listener.onDownload(holder.position);
		}
	}
}
