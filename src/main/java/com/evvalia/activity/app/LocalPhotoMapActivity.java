/*
 * Map screen for local photos: it supplies a MapTileFactory as the cluster builder and, when a
 * cluster is tapped, opens AppShowPhotoActivity with that cluster's files and index.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.os.Bundle;

import com.evvalia.manager.map.AppPhotoLoader;
import com.evvalia.manager.map.ClusterBuilder;
import com.evvalia.manager.map.PhotoCluster;

import java.util.ArrayList;

public class LocalPhotoMapActivity extends MapActivity {
	@Override
	protected ClusterBuilder createMapLayer() {
		return new MapTileFactory(this, mapManager);
	}

	@Override
	protected void onMapItemSelected(PhotoCluster cluster) {
		// The cast assumes every cluster this map delivers is an AppPhotoLoader.
		AppPhotoLoader photoLoader = (AppPhotoLoader) cluster;
		openPhotoViewer(photoLoader);
	}
	
	protected void openPhotoViewer(AppPhotoLoader photoLoader) {
		ArrayList photos = (ArrayList) photoLoader.getFiles();
		Intent intent = new Intent(this, AppShowPhotoActivity.class);
		Bundle data = new Bundle();
		data.putParcelableArrayList("app_file_show_photo_list", photos);
		data.putInt("app_file_show_photo_position", photoLoader.getIndex());
		// The list and position travel inside a nested bundle under "intent_bundle" rather than as
		// top-level extras.
		intent.putExtra("intent_bundle", data);
		startActivity(intent);
	}
}
