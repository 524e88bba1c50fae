/*
 * Row actions for the downloaded-maps list: download starts a city, and delete opens the shared
 * confirm dialog whose OK runs BaiduMapDeleteConfirmListener.
 */
package com.evvalia.fragments;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.evvalia.adapter.app.CityActionListener;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class BaiduMapDownloadItemListener implements CityActionListener {

	final BaiduMapDownloadDownFragment fragment;

	BaiduMapDownloadItemListener(BaiduMapDownloadDownFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownload(int position) {
		MKOLUpdateElement element = (MKOLUpdateElement) fragment.adapter.getItem(position);

		// Starts only when status is neither 1 nor 4 and ratio is below 100; a city at ratio 100
		// is skipped with no toast.
		if (element.status != 1 && element.status != 4 && element.ratio < 100) {
			fragment.offlineMap.start(element.cityID);
			Logger.showSingleToast(fragment.getActivity(), fragment.getString(R.string.start_download)+" "+element.cityName);
		}
	}

	@Override
	public void onDelete(int position) {
		int cityId = ((MKOLUpdateElement) fragment.adapter.getItem(position)).cityID;
		
		// The city id is captured now, so OK removes this city even if the list is redrawn before
		// it is pressed.
		fragment.progressDialog.setOkListener(new BaiduMapDeleteConfirmListener(this, cityId));
		fragment.progressDialog.show();
	}
	
}
