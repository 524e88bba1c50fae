/*
 * Redraws the storage chart when message 1 arrives; every other message is dropped.
 */
package com.evvalia.fragments;

import android.os.Handler;
import android.os.Message;

class AppSettingStorageHandler extends Handler{
	
	final AppSettingStorageFragment fragment;

	AppSettingStorageHandler(AppSettingStorageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Skips the work once the fragment is no longer added, so nothing draws into a detached
		// fragment.
		if (fragment.isAdded()) {
			switch (msg.what) {
			case 1:
				fragment.drawChart();
				break;
			default:
				break;
			}
		}
	}
}
