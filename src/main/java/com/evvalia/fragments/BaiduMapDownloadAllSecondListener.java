/*
 * Picking a row in the hot-city list starts that city's offline map download and refreshes the
 * activity.
 */
package com.evvalia.fragments;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.evvalia.adapter.app.RecordSelectListener;

class BaiduMapDownloadAllSecondListener implements RecordSelectListener{
	
	final BaiduMapDownloadAllFragment fragment;

	BaiduMapDownloadAllSecondListener(BaiduMapDownloadAllFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRecordSelected(int position) {
		// Same steps as the search-result listener, but the position indexes hotCityAdapter.
		MKOLSearchRecord record = (MKOLSearchRecord) fragment.hotCityAdapter.getItem(position);
		
		fragment.offlineMap.start(record.cityID);
		
		fragment.refreshActivity();
	}
}
