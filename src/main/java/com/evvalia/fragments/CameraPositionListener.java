package com.evvalia.fragments;

/**
 * Tapping the item at position 0 opens Wi-Fi settings; other positions only log.
 */
class CameraPositionListener implements com.a.a.n{
	
	final HomePageCameraFragment fragment;

	CameraPositionListener(HomePageCameraFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void a(Object object, int position) {
		System.out.println("position = " + position);
		if (position == 0) {
			fragment.openWifiSettings();
		} 
	}
}
