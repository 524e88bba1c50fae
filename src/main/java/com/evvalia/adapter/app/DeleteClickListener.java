/*
 * Forwards a delete tap to the adapter's CityActionListener with the row's bound position,
 * dropping it while unbound or with no listener set.
 */
package com.evvalia.adapter.app;

import android.view.View;

/**
 * 城市下载列表的删除按钮响应事件
 * @ClassName DeleteClickListener
 */
class DeleteClickListener implements View.OnClickListener {
	final CityDownloadHolder holder;
		
	DeleteClickListener(CityDownloadHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if (holder.position >= 0 && holder.adapter.listener != null) {
			holder.adapter.listener.onDelete(holder.position);
		}
	}
}
