package com.evvalia.activity.device;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped photo through the progress dialog.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	PhotoItemClickListener(DevicePhotoActivity activity) { this.activity = activity; }

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.progressDialog.runWithDialog(new OpenPhotoRunnable(this, position));
	}

	final DevicePhotoActivity activity;
}
