/*
 * Closes the current stream, sends messages 17 then 2, and opens the device settings screen.
 */
package com.evvalia.fragments;

import com.evvalia.activity.device.DeviceSettingActivity;

class CameraOpenDeviceSettingTask implements Runnable{

	final HomePageCameraFragment fragment;

	CameraOpenDeviceSettingTask(HomePageCameraFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.player.closeFile();
		
		fragment.handler.sendEmptyMessage(17);
		fragment.handler.sendEmptyMessage(2);
		
		// Opened last, after the stream is closed and both messages are queued.
		fragment.openActivity(DeviceSettingActivity.class);
	}
}
