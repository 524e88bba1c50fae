/*
 * Translates Baidu map status events into MapStatusInfo for the provider's gesture listener, with
 * one call each for the start, progress and end of a camera change. Each event builds a fresh
 * MapStatusInfo holding zoom, rotation, the center as a TLatLng and the target screen point. The
 * zoom at the end of a change is also recorded in preferences.
 */
package com.evvalia.manager.map;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.evvalia.manager.preferences.PreferenceStoreHolder;

class MapStatusListener implements OnMapStatusChangeListener {
	final BaiduMapProvider manager;
	
	MapStatusListener(BaiduMapProvider manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onMapStatusChange(MapStatus arg0) {
		if (manager.gestureListener != null) {
			MapStatusInfo info = new MapStatusInfo();
			// The SDK has no separate scale, so scale also gets the zoom level.
			info.zoom = arg0.zoom;
			info.rotation = arg0.rotate;
			info.center = new TLatLng(arg0.target.latitude, arg0.target.longitude);
			info.screenPoint = arg0.targetScreen;
			info.scale = arg0.zoom;
			manager.gestureListener.onFeatureMove(info);
		}
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		if (manager.gestureListener != null) {
			// The zoom below is saved whether or not a gesture listener is set.
			MapStatusInfo info = new MapStatusInfo();
			info.zoom = arg0.zoom;
			info.rotation = arg0.rotate;
			info.center = new TLatLng(arg0.target.latitude, arg0.target.longitude);
			info.screenPoint = arg0.targetScreen;
			info.scale = arg0.zoom;
			manager.gestureListener.onFeatureEnd(info);
		}
		
		if (arg0 != null) {
			// Only a finished change stores the zoom under baidu_map_last_zoom, so zoom steps in
			// the middle of a gesture are not written.
			PreferenceStoreHolder.getInstance(manager.context).putFloat("baidu_map_last_zoom", arg0.zoom);
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		if (manager.gestureListener != null) {
			MapStatusInfo info = new MapStatusInfo();
			// Start events fill the same fields as progress and finish events, so a listener can
			// compare values across the three calls.
			info.zoom = arg0.zoom;
			info.rotation = arg0.rotate;
			info.center = new TLatLng(arg0.target.latitude, arg0.target.longitude);
			info.screenPoint = arg0.targetScreen;
			info.scale = arg0.zoom;
			manager.gestureListener.onFeatureStart(info);
		}
	}
}
