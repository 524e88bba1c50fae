/*
 * Click handler that keeps the video activity and the items to delete; a click starts
 * DeleteSelectedThread, which reads both fields, so the deletion runs off the UI thread.
 */
package com.evvalia.activity.device;

import android.view.View;

import com.evvalia.adapter.file.model.SelectableFileItem;

import java.util.List;

class DeleteSelectedClickListener implements View.OnClickListener {
	DeleteSelectedClickListener(DeviceVideoActivity activity, List<SelectableFileItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(View view) {
		new DeleteSelectedThread(this).start();
	}

	final DeviceVideoActivity activity;
	final List<SelectableFileItem> items;
}
