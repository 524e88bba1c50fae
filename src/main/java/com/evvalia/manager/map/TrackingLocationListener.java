/*
 * Converts each accepted BDLocation from continuous tracking into an Android Location with
 * position, bearing, speed and accuracy. It then passes that Location to whichever of the two
 * provider listeners are set.
 */
package com.evvalia.manager.map;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Forwards each valid tracking fix to the location-updated listener and the location listener.
 */
class TrackingLocationListener implements BDLocationListener {
	final BaiduMapProvider manager;
	
	TrackingLocationListener(BaiduMapProvider manager)
	{
		this.manager = manager;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (null == location) {
    		return;
    	}
		// acceptLocation on the provider decides which fixes are dropped before any listener sees
		// them.
		if (!manager.acceptLocation(location)) {
			return;
		}
		
		Location l = new Location("gps");
		l.setLatitude(location.getLatitude());
		l.setLongitude(location.getLongitude());
		l.setBearing(location.getDerect());
		// Dividing by 3.6 turns a km/h value into the metres per second that Location expects, so
		// 36 becomes 10.
		l.setSpeed(location.getSpeed() / 3.6f);
		l.setAccuracy(location.getRadius());
		if (manager.markerListener != null) {
			manager.markerListener.onLocationUpdated(l);
		}
		if (manager.locationListener != null) {
			manager.locationListener.onLocationChanged(l);
		}
	}

}
