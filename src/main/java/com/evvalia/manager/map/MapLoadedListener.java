package com.evvalia.manager.map;

import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;

/**
 * Reports to the map-ready listener that the map has finished loading.
 */
class MapLoadedListener implements OnMapLoadedCallback {
	final BaiduMapProvider manager;
	
	MapLoadedListener(BaiduMapProvider manager)
	{
		this.manager = manager;
	}

	@Override
	public void onMapLoaded() {
		if (manager.statusListener != null) {
			manager.statusListener.onMapReady();
		}
	}
}
