package com.evvalia.manager.map;

import android.location.Location;

/**
 * Set on the provider through ProjectionHelper.setLocationUpdatedListener; receives each location update.
 */
public interface OnLocationUpdatedListener {
	public void onLocationUpdated(Location location);
}
