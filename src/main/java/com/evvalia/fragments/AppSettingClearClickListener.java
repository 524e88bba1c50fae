/*
 * Each click starts a new background thread that clears the app cache, keeping the file work off
 * the UI thread.
 */
package com.evvalia.fragments;

import android.view.View;

class AppSettingClearClickListener implements android.view.View.OnClickListener{

	final AppSettingStorageFragment fragment;

	AppSettingClearClickListener(AppSettingStorageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Thread thread = new Thread(new AppSettingClearTask(this));
		thread.start();
	}
}
