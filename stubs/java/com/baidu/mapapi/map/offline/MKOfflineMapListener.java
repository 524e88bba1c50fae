/*
 * Stand-in for the Baidu map SDK's offline map listener (com.baidu.mapapi.map.offline): type is an
 * MKOfflineMap.TYPE_* event, state the city id it concerns.
 */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
