/*
 * Opens the device's RTSP stream in the player; on success nothing is sent, on failure messages
 * 33, 32 and 2 go out in that order.
 */
package com.evvalia.fragments;

import com.evvalia.manager.cardevice.CarDeviceManager;

class CameraOpenFileTask implements Runnable{
	
	final HomePageCameraFragment fragment;

	CameraOpenFileTask(HomePageCameraFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String fileName = CarDeviceManager.getInstance().getRtspBase();
		
		// A negative return from openFile counts as failure; zero or more is success.
		if (fragment.player.openFile(fileName) < 0) {
			fragment.handler.sendEmptyMessage(33);
			fragment.handler.sendEmptyMessage(32);
			fragment.handler.sendEmptyMessage(2);
		}
	}
}
