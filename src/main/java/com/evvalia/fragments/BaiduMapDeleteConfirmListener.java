/*
 * OK action of the delete dialog: removes the city's offline map data, reloads the adapter from
 * the current update info, redraws the list, then resumes downloads.
 */
package com.evvalia.fragments;

import android.view.View;

class BaiduMapDeleteConfirmListener implements android.view.View.OnClickListener{
	
	final BaiduMapDownloadItemListener outerListener;
	final int cityId;

	BaiduMapDeleteConfirmListener(BaiduMapDownloadItemListener outerListener,int cityId){
		this.outerListener = outerListener;
		this.cityId = cityId;
	}

	@Override
	public void onClick(View v) {
		outerListener.fragment.offlineMap.remove(cityId);
		// The list is re-read after removal so the deleted city drops out.
		outerListener.fragment.adapter.setItems(outerListener.fragment.offlineMap.getAllUpdateInfo());
		outerListener.fragment.adapter.refresh();
		outerListener.fragment.startAllDownloads();
	}
	
}
