/*
 * Passes Baidu marker taps on to the provider's click listener as the MapMarker stored for that
 * SDK marker.
 */
package com.evvalia.manager.map;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.Marker;
import com.evvalia.tools.util.Logger;

class MarkerClickListener implements OnMarkerClickListener {
	final BaiduMapProvider manager;
	
	MarkerClickListener(BaiduMapProvider manager)
	{
		this.manager = manager;
	}
	
	@Override
	public boolean onMarkerClick(Marker arg0) {
		Logger.logDebug(BaiduMapProvider.TAG, "marker click (lat, lng) = " + arg0.getPosition().latitude + ", " + arg0.getPosition().longitude);
		// Markers missing from markerInfos are ignored, so only markers the provider registered
		// reach the listener. The tap position is logged either way.
		if (manager.clickListener != null && manager.markerInfos.containsKey(arg0)) {
			manager.clickListener.onMarkerClick((MapMarker) manager.markerInfos.get(arg0));
		}
		
		return false;
	}
}
