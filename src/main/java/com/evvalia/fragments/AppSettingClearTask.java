/*
 * Background work for the clear button: empties the cache directory, recomputes storage use, then
 * posts message 1, which AppSettingStorageHandler answers by redrawing the chart.
 */
package com.evvalia.fragments;

import com.evvalia.manager.app_file.AppFileManager;

class AppSettingClearTask implements Runnable{

	final AppSettingClearClickListener outerListener;

	AppSettingClearTask(AppSettingClearClickListener outerListener){
		this.outerListener = outerListener;
	}
	
	@Override
	public void run() {
		AppFileManager.getInstance().clearCacheDir();
		
		outerListener.fragment.calculateStorage();
		outerListener.fragment.handler.sendEmptyMessage(1);
	}
}
