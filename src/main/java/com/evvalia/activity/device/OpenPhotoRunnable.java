/*
 * Opens one photo: stops pending adapter loads, posts message 17, then starts
 * DeviceShowPhotoActivity with the tapped item's file as the device_photo extra.
 */
package com.evvalia.activity.device;

import android.content.Intent;

import com.evvalia.adapter.file.model.RemoteFileItem;

class OpenPhotoRunnable implements Runnable {
	OpenPhotoRunnable(PhotoItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void run() {
		parent.activity.photoAdapter.stopPendingLoads();
		parent.activity.handler.sendEmptyMessage(17);
		// The position comes from PhotoItemClickListener, and the item is looked up only after the
		// pending loads are stopped.
		RemoteFileItem item = (RemoteFileItem) parent.activity.photoAdapter.getItem(position);
		Intent intent = new Intent(parent.activity, DeviceShowPhotoActivity.class);
		intent.putExtra("device_photo", item.file);
		parent.activity.startActivity(intent);
	}

	private final PhotoItemClickListener parent;
	private final int position;
}
