/*
 * Bridges Baidu map taps to the provider's camera listener. Taps on map POIs are not acted on
 * here.
 */
package com.evvalia.manager.map;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.evvalia.tools.util.Logger;

/**
 * Passes map taps on to the map-click listener as TLatLng.
 */
class MapClickListener implements OnMapClickListener {
	final BaiduMapProvider manager;
	
	MapClickListener(BaiduMapProvider manager)
	{
		this.manager = manager;
	}
	
	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		Logger.logDebug(BaiduMapProvider.TAG, "click map");
		if (manager.cameraListener != null) {
			// The tapped LatLng is converted into the app's TLatLng for onPositionChanged. With no
			// camera listener set, the tap is only logged.
			manager.cameraListener.onPositionChanged(new TLatLng(arg0.latitude, arg0.longitude));
		}
	}
}
