/*
 * Turns reverse-geocode answers from the Baidu map search into a list of nearby place names. It
 * hands them, with the provider's reverseCenter, to the provider's path listener. Forward geocode
 * results are ignored.
 */
package com.evvalia.manager.map;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

class GeocodeResultListener implements OnGetGeoCoderResultListener {
	final BaiduMapProvider manager;
	
	GeocodeResultListener(BaiduMapProvider manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result is still reported, with a null list, so the path listener can tell a
		// failed lookup from a result with no places.
		if (result == null)
		{
			if (manager.pathListener != null)
			{
				manager.pathListener.onPathUpdated(manager.reverseCenter, null);
			}
		}
		else
		{
			List<PoiInfo> list = result.getPoiList();
			List<String> res = new ArrayList<String>();
			// When the result carries no POI list, an empty list is passed on instead of null.
			if (list != null) {
				for (PoiInfo pi : list)
				{
					res.add(pi.name);
				}
			}
			if (manager.pathListener != null)
			{
				manager.pathListener.onPathUpdated(manager.reverseCenter, res);
			}
		}
	}

}
