/*
 * Drag start, drag and drag end callbacks for a MapMarker.
 */
package com.evvalia.manager.map;

public interface OnMarkerDragListener {
	public void onMarkerDragStart(MapMarker marker);

	public void onMarkerDrag(MapMarker marker);

	public void onMarkerDragEnd(MapMarker marker);
}
