/*
 * Start, move and end callbacks for a feature event, each given a MapStatusInfo.
 */
package com.evvalia.manager.map;

public interface OnFeatureEventListener {
	public void onFeatureEnd(MapStatusInfo info);

	public void onFeatureMove(MapStatusInfo info);

	public void onFeatureStart(MapStatusInfo info);
}
