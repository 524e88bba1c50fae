/*
 * Alert menu callback: position 0 opens Wi-Fi settings, and every other position is only printed
 * to standard output.
 */
package com.evvalia.fragments;

class CameraPositionListener implements com.bigkoo.alertview.OnItemClickListener{
	
	final HomePageCameraFragment fragment;

	CameraPositionListener(HomePageCameraFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(Object object, int position) {
		System.out.println("position = " + position);
		if (position == 0) {
			fragment.openWifiSettings();
		} 
	}
}
