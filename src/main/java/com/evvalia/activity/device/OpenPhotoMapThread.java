/*
 * Collects the file of each photo adapter item into an ArrayList, passes it as MAP_FILE_LIST to
 * DevicePhotoMapActivity and starts that screen. Handler message 16 comes before the collecting
 * and message 17 after it.
 */
package com.evvalia.activity.device;

import android.content.Intent;

import com.evvalia.adapter.file.model.RemoteFileItem;
import com.cyvetec.sdk.CbbFile;

import java.util.ArrayList;
import java.util.List;

class OpenPhotoMapThread extends Thread {
	OpenPhotoMapThread(DevicePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(16);
		ArrayList<CbbFile> list = new ArrayList<CbbFile>();
		List<RemoteFileItem> itemList = activity.photoAdapter.getItems();
		for(RemoteFileItem item : itemList) {
			// The list keeps the adapter's order.
			list.add(item.file);
		}
		activity.handler.sendEmptyMessage(17);
		Intent intent = new Intent(activity, DevicePhotoMapActivity.class);
		intent.putParcelableArrayListExtra("MAP_FILE_LIST", list);
		activity.startActivity(intent);
		// loading is reset right after startActivity returns, not when the map screen closes.
		activity.loading = false;
	}

	private final DevicePhotoActivity activity;
}
