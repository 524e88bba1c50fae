/*
 * Picking a row in the search result list starts downloading that city's offline map and then
 * refreshes the activity.
 */
package com.evvalia.fragments;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.evvalia.adapter.app.RecordSelectListener;

class BaiduMapDownloadAllClickListener implements RecordSelectListener{

	final BaiduMapDownloadAllFragment fragment;

	BaiduMapDownloadAllClickListener(BaiduMapDownloadAllFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRecordSelected(int position) {
		// Position indexes searchResultAdapter; the other two listeners read the hot-city and
		// offline-city adapters.
		MKOLSearchRecord record = (MKOLSearchRecord) fragment.searchResultAdapter.getItem(position);
		
		fragment.offlineMap.start(record.cityID);
		
		fragment.refreshActivity();
	}

}
