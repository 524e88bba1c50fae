/*
 * Passes the start, progress and end of Baidu marker drags on to the provider's drag listener.
 * Each event looks up the app's MapMarker for the dragged SDK marker in markerInfos.
 */
package com.evvalia.manager.map;

import com.baidu.mapapi.map.BaiduMap.OnMarkerDragListener;
import com.baidu.mapapi.map.Marker;
import com.evvalia.tools.util.Logger;

class MarkerDragListener implements OnMarkerDragListener {
	final BaiduMapProvider manager;
	
	MarkerDragListener(BaiduMapProvider manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onMarkerDrag(Marker arg0) {
		Logger.logDebug(BaiduMapProvider.TAG, "onMarkerDrag");
		// Drag events for markers not in markerInfos, or with no drag listener set, are only
		// logged.
		if (manager.dragListener != null && manager.markerInfos.containsKey(arg0)) {
			manager.dragListener.onMarkerDrag((MapMarker) manager.markerInfos.get(arg0));
		}
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
		Logger.logDebug(BaiduMapProvider.TAG, "onMarkerDragEnd");
		if (manager.dragListener != null && manager.markerInfos.containsKey(arg0)) {
			// The MapMarker handed over is the one stored in markerInfos, and nothing in this
			// class writes the dragged position back into it.
			manager.dragListener.onMarkerDragEnd((MapMarker) manager.markerInfos.get(arg0));
		}
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
		Logger.logDebug(BaiduMapProvider.TAG, "onMarkerDragStart");
		if (manager.dragListener != null && manager.markerInfos.containsKey(arg0)) {
			manager.dragListener.onMarkerDragStart((MapMarker) manager.markerInfos.get(arg0));
		}
	}
}
