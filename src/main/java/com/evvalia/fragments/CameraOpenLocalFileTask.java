/*
 * Closes the current stream, sends messages 17 then 2, then opens the local file browser.
 */
package com.evvalia.fragments;

import com.evvalia.activity.app.LocalFileActivity;

/**
 * 打开本地文件
 *
 */
class CameraOpenLocalFileTask implements Runnable{
	
	final HomePageCameraFragment fragment;

	CameraOpenLocalFileTask(HomePageCameraFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// The stream is closed before the other screen starts.
		fragment.player.closeFile();
		
		fragment.handler.sendEmptyMessage(17);
		fragment.handler.sendEmptyMessage(2);
		
		fragment.openActivity(LocalFileActivity.class);
	}
}
