/*
 * Collects the file of each video adapter item into an ArrayList and starts DeviceVideoMapActivity
 * with it as MAP_FILE_LIST. Message 1 comes before the collecting and message 2 after it.
 */
package com.evvalia.activity.device;

import android.content.Intent;

import com.evvalia.adapter.file.model.SelectableFileItem;
import com.cyvetec.sdk.CbbFile;

import java.util.ArrayList;
import java.util.List;

class OpenVideoMapThread extends Thread {
	OpenVideoMapThread(DeviceVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
		ArrayList<CbbFile> list = new ArrayList<CbbFile>();
		List<SelectableFileItem> itemList = activity.videoAdapter.getItems();
		for(SelectableFileItem item : itemList) {
			list.add(item.file);
		}
		activity.handler.sendEmptyMessage(2);
		Intent intent = new Intent(activity, DeviceVideoMapActivity.class);
		intent.putParcelableArrayListExtra("MAP_FILE_LIST", list);
		activity.startActivity(intent);
		// syncStarted is cleared right after startActivity returns, not when the map screen
		// closes.
		activity.syncStarted = false;
	}

	private final DeviceVideoActivity activity;
}
