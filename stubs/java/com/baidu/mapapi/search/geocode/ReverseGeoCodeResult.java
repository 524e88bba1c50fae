/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode): the
 * places found around a point, nearest first; null when none was found.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {
	private final List<PoiInfo> poiList;

	ReverseGeoCodeResult(List<PoiInfo> poiList) {
		this.poiList = poiList;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
