/*
 * Callback for a clicked MapMarker, registered through ProjectionHelper.setMarkerClickListener.
 */
package com.evvalia.manager.map;

public interface OnMarkerClickListener {
	public void onMarkerClick(MapMarker marker);
}
