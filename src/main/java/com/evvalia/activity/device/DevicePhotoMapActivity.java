/*
 * Map screen for device photos. It supplies DeviceMapLayer as the layer that builds clusters. When
 * a cluster is picked, it treats the cluster as a FileOverlayLoader and opens that cluster's first
 * CbbFile in DeviceShowPhotoActivity, passing it under the "device_photo" extra.
 */
package com.evvalia.activity.device;

import android.content.Intent;

import com.evvalia.activity.app.MapActivity;
import com.evvalia.manager.map.ClusterBuilder;
import com.evvalia.manager.map.FileOverlayLoader;
import com.evvalia.manager.map.PhotoCluster;
import com.cyvetec.sdk.CbbFile;

import java.util.List;

public class DevicePhotoMapActivity extends MapActivity {

	@Override
	protected ClusterBuilder createMapLayer() {
		return new DeviceMapLayer(this, mapManager);
	}
	/**
	 * Only the first file of the cluster is opened. A null or empty file list returns without
	 * starting anything.
	 */
	protected void showFirstPhoto(FileOverlayLoader loader) {
		List files = loader.getFiles();
		if (files == null || files.size() == 0) {
			return;
		}
		CbbFile file = (CbbFile) files.get(0);
		Intent intent = new Intent(this, DeviceShowPhotoActivity.class);
		intent.putExtra("device_photo", file);
		startActivity(intent);
	}
	@Override
	protected void onMapItemSelected(PhotoCluster cluster) {
		// The cast assumes every selected cluster is a FileOverlayLoader; any other PhotoCluster
		// type throws ClassCastException here.
		FileOverlayLoader loader = (FileOverlayLoader) cluster;
		showFirstPhoto(loader);
	}
}
