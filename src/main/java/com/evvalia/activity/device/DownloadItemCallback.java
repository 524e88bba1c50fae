/*
 * Row-button callback for the download list: runs DownloadTaskRunnable for the pressed position
 * under the progress dialog, which cancels that download and removes its row.
 */
package com.evvalia.activity.device;

import com.evvalia.adapter.file.OnItemButtonListener;

class DownloadItemCallback implements OnItemButtonListener {
	DownloadItemCallback(DeviceFileDownloadActivity activity) { this.activity = activity; }
	public void onButtonClick(int position) {
		activity.progressDialog.runWithDialog(new DownloadTaskRunnable(this, position));
	}
	final DeviceFileDownloadActivity activity;
}
