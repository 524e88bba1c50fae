/*
 * Picking a row in the offline city list starts that city's map download and refreshes the
 * activity.
 */
package com.evvalia.fragments;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.evvalia.adapter.app.RecordSelectListener;

class BaiduMapDownloadAllThirdListener implements RecordSelectListener{
	
	final BaiduMapDownloadAllFragment fragment;

	BaiduMapDownloadAllThirdListener(BaiduMapDownloadAllFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRecordSelected(int position) {
		// Reads offlineCityAdapter; otherwise the same as the search-result and hot-city
		// listeners.
		MKOLSearchRecord temp = (MKOLSearchRecord) fragment.offlineCityAdapter.getItem(position);
		fragment.offlineMap.start(temp.cityID);
		
		fragment.refreshActivity();
	}
}
