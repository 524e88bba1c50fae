/*
 * Closes the current stream, sends messages 2 then 17 to the fragment's handler, then opens the
 * device file screen.
 */
package com.evvalia.fragments;

import com.evvalia.activity.device.DeviceFileActivity;

class CameraOpenDeviceFileTask implements Runnable{
	
	final HomePageCameraFragment fragment;

	CameraOpenDeviceFileTask(HomePageCameraFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The stream is closed before the new screen opens.
		fragment.player.closeFile();
		
		fragment.handler.sendEmptyMessage(2);
		fragment.handler.sendEmptyMessage(17);
		
		fragment.openActivity(DeviceFileActivity.class);
	}
}
