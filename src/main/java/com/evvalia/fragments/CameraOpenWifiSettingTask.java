/*
 * Closes the current stream, sends messages 17 then 2, then opens the Wi-Fi manager screen.
 */
package com.evvalia.fragments;

import com.evvalia.activity.app.WifiManagerActivity;

class CameraOpenWifiSettingTask implements Runnable{

	final HomePageCameraFragment fragment;

	CameraOpenWifiSettingTask(HomePageCameraFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Closed first so no stream is left open behind the settings screen.
		fragment.player.closeFile();
		
		fragment.handler.sendEmptyMessage(17);
		fragment.handler.sendEmptyMessage(2);
		
		fragment.openActivity(WifiManagerActivity.class);
	}
}
