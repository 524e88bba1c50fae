/*
 * Handles the answer to a one-shot location request. A usable fix is saved to preferences as the
 * last latitude and longitude and shown on the map. The request then ends: the one-shot client is
 * stopped and LocateThread is woken so it does not report a timeout.
 */
package com.evvalia.manager.map;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.tools.util.Logger;

class LocationReceiver implements BDLocationListener {
	final BaiduMapProvider manager;
	
	LocationReceiver(BaiduMapProvider manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		Logger.logDebug("locating", location.getLatitude() + ", " + location.getLongitude());
		
		// skip the "no result" and failed offline location types
		if (location.getLocType() != 0
				&& location.getLocType() != 67
				&& location.getLocType() != 68) {
			// Only latitude and longitude are copied into the Android Location. Bearing, speed and
			// accuracy are left unset, unlike in the tracking listener.
			Location l = new Location("gps");
			l.setLatitude(location.getLatitude());
			l.setLongitude(location.getLongitude());
			
			PreferenceStoreHolder.getInstance(manager.context).putDouble("baidu_map_last_latitude", location.getLatitude());
			PreferenceStoreHolder.getInstance(manager.context).putDouble("baidu_map_last_longitude", location.getLongitude());
			manager.showMyLocation(l);
			
			// requested is cleared before notify, so when LocateThread wakes it sees the flag as
			// false and sends no error message.
			if (manager.oneShotClient != null) {
				manager.oneShotClient.unRegisterLocationListener(manager.oneShotListener);
				manager.oneShotClient.stop();
				manager.locating = false;
				manager.requested = false;
				synchronized(manager.lock) {
					manager.lock.notify();
				}
			}
		}
	}
}
