/*
 * Closes the player's stream and sends message 17; the player must already be set, as there is no
 * null check.
 */
package com.evvalia.fragments;

class CameraCloseTask implements Runnable{
	
	final HomePageCameraFragment fragment;

	CameraCloseTask(HomePageCameraFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.player.closeFile();
		
		fragment.handler.sendEmptyMessage(17);
	}
}
