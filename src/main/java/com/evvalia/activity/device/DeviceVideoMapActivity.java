/*
 * Map screen for device videos: it supplies DeviceMapTileProvider as the map layer and, when a
 * cluster is tapped, opens DevicePlayVideoActivity on that cluster's files, starting at the first.
 */
package com.evvalia.activity.device;

import android.content.Intent;

import com.evvalia.activity.app.MapActivity;
import com.evvalia.manager.map.ClusterBuilder;
import com.evvalia.manager.map.FileIconLoader;
import com.evvalia.manager.map.PhotoCluster;

import java.util.ArrayList;
import java.util.List;

public class DeviceVideoMapActivity extends MapActivity {

	@Override
	protected void onMapItemSelected(final PhotoCluster object) {
		// Every cluster passed here must be a FileIconLoader, or the cast throws.
		FileIconLoader iconLoader = (FileIconLoader) object;
		openVideoPlayer(iconLoader);
	}

	protected void openVideoPlayer(final FileIconLoader iconLoader) {
		List items = iconLoader.getFiles();
		if (items != null && items.size() != 0) {
			Intent intent = new Intent(this, DevicePlayVideoActivity.class);
			// The list must be an ArrayList for this cast to succeed; a null or empty list opens
			// nothing.
			intent.putParcelableArrayListExtra("device_video_list", (ArrayList) items);
			intent.putExtra("device_video_list_position", 0);
			startActivity(intent);
		}
	}
	
	@Override
	protected ClusterBuilder createMapLayer() {
		DeviceMapTileProvider tileProvider = new DeviceMapTileProvider(this, mapManager);
		return tileProvider;
	}
}
