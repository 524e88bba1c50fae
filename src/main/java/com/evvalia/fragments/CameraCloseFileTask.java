/*
 * Closes the player's open stream when a player exists, then sends message 17 to the fragment's
 * handler.
 */
package com.evvalia.fragments;

class CameraCloseFileTask implements Runnable{
	
	final HomePageCameraFragment fragment;

	CameraCloseFileTask(HomePageCameraFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// With no player, nothing is closed or sent.
		if (fragment.player != null) {
			fragment.player.closeFile();
			fragment.handler.sendEmptyMessage(17);
		}
	}
}
