/*
 * A click runs ClearDownloadRunnable through the activity's progress dialog, which stops the
 * downloads and posts messages 17 and 32.
 */
package com.evvalia.activity.device;

import android.view.View;

class DownloadAllClickListener implements View.OnClickListener {
	DownloadAllClickListener(DeviceFileDownloadActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		activity.progressDialog.runWithDialog(new ClearDownloadRunnable(this));
	}
	final DeviceFileDownloadActivity activity;
}
