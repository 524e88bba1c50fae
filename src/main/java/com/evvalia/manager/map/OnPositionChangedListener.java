/*
 * Callback given a TLatLng; ProjectionHelper registers it as the provider's map click listener.
 */
package com.evvalia.manager.map;

public interface OnPositionChangedListener {
	public void onPositionChanged(TLatLng latLng);
}
