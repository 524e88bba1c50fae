/*
 * Closes the current stream, sends messages 2 then 17, and opens the live playback screen.
 */
package com.evvalia.fragments;

import com.evvalia.activity.device.DevicePlayLiveActivity;

class CameraOpenLiveTask implements Runnable{

	final HomePageCameraFragment fragment;

	CameraOpenLiveTask(HomePageCameraFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.player.closeFile();
		
		fragment.handler.sendEmptyMessage(2);
		fragment.handler.sendEmptyMessage(17);
		fragment.openActivity(DevicePlayLiveActivity.class);
	}
}
