/*
 * ClusterBuilder subclass for the device map whose clusters are FileIconLoader objects built from
 * the inherited context and the given column and row counts; createCluster just delegates to
 * createTile.
 */
package com.evvalia.activity.device;

import android.content.Context;

import com.evvalia.manager.map.ClusterBuilder;
import com.evvalia.manager.map.FileIconLoader;
import com.evvalia.manager.map.ProjectionHelper;
import com.evvalia.manager.map.PhotoCluster;

class DeviceMapTileProvider extends ClusterBuilder {
	public DeviceMapTileProvider(Context context, ProjectionHelper mapDelegate) {
		super(context, mapDelegate);
	}

	protected FileIconLoader createTile(int cols, int rows) {
		return new FileIconLoader(context, cols, rows);
	}

	@Override
	protected PhotoCluster createCluster(int cols, int rows) {
		return createTile(cols, rows);
	}
}
