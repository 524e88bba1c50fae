/*
 * Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode): there is no
 * search service here, so reverse geocoding answers from the places a test gives through
 * addPlace: those within 1000 m of the point, nearest first, or a result without places when none
 * is that near. The answer comes on the main thread, after the request returns.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
	private static final double RADIUS_METERS = 1000;
	private static final List<PoiInfo> places = new ArrayList<PoiInfo>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed = false;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public static synchronized void addPlace(String name, double latitude, double longitude) {
		PoiInfo place = new PoiInfo();
		place.name = name;
		place.location = new LatLng(latitude, longitude);
		places.add(place);
	}

	public static synchronized void clearPlaces() {
		places.clear();
	}

	static synchronized List<PoiInfo> placesNear(final LatLng point) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo place : places) {
			if (DistanceUtil.getDistance(point, place.location) <= RADIUS_METERS) {
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
			}
		});
		return found.isEmpty() ? null : found;
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(placesNear(option.location));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
