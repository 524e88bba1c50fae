/*
 * Queues downloads for the selected rows of the video activity and opens
 * DeviceFileDownloadActivity when any were queued, otherwise posts message 16. It first connects
 * the device session if needed and pauses thumbnail loading, then adds one DownloadTask per
 * selected item that has no video attached.
 */
package com.evvalia.activity.device;

import java.util.List;

import com.evvalia.adapter.file.model.SelectableFileItem;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.cyvetec.sdk.DownloadManager;
import com.cyvetec.sdk.DownloadTask;

class DownloadSelectedRunnable implements Runnable {
	DownloadSelectedRunnable(DeviceVideoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The FTP session is connected only when it is not connected yet.
		if(!CarDeviceManager.getInstance().isConnected()) {
			CarDeviceManager.getInstance().ensureConnected();
		}
		activity.videoAdapter.pauseLoading();
		List<SelectableFileItem> selectedList = activity.videoAdapter.getSelectedItems();
		DownloadManager downloadTask = CarDeviceManager.getInstance().getDownloadManager();
		boolean hasValidTask = false;
		if(selectedList!=null) {
			for(SelectableFileItem item : selectedList) {
				// Items with a non-null video are skipped; hasValidTask becomes true only once at
				// least one task has been added.
				if(item.video==null) {
					hasValidTask = true;
					downloadTask.addTask(new DownloadTask(item.file));
				}
			}
		}
		// Message 2 goes out in both outcomes, before either the screen switch or message 16.
		activity.handler.sendEmptyMessage(2);
		if(hasValidTask) {
			activity.openActivity(DeviceFileDownloadActivity.class);
		} else {
			activity.handler.sendEmptyMessage(16);
		}
	}

	final DeviceVideoActivity activity;
}
