/*
 * Single no-argument callback, registered through ProjectionHelper.setMapReadyListener.
 */
package com.evvalia.manager.map;

public interface OnMapReadyListener {
	public void onMapReady();
}
