/*
 * Single callback that receives a changed android Location.
 */
package com.evvalia.manager.map;

import android.location.Location;

public interface OnLocationChangedListener {
	public void onLocationChanged(Location loc);
}
