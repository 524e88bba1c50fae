/*
 * Background thread that searches offline-map cities by keyword and posts the result list to the
 * fragment's handler as message 1.
 */
package com.evvalia.fragments;

import android.os.Message;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

import java.util.ArrayList;

class BaiduMapCitySearchTask extends Thread{
	
	final BaiduMapDownloadAllFragment fragment;
	final String keyword;

	BaiduMapCitySearchTask(BaiduMapDownloadAllFragment fragment,String keyword){
		this.fragment = fragment;
		this.keyword = keyword;
	}
	
	@Override
	public void run() {
		fragment.showProgress();
		ArrayList<MKOLSearchRecord> cityList = fragment.offlineMap.searchCity(keyword);
		Message.obtain(fragment.handler, 1, cityList).sendToTarget();
		// Progress is hidden after the post, so the handler may process the results first.
		fragment.hideProgress();
	}
}
