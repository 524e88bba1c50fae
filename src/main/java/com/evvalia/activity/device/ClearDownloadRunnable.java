/*
 * Calls stopAll on the owning activity's download manager, then posts handler messages 17 and 32;
 * DownloadAllClickListener runs it under the progress dialog.
 */
package com.evvalia.activity.device;

class ClearDownloadRunnable implements Runnable {
	ClearDownloadRunnable(DownloadAllClickListener parent) { this.parent = parent; }
	public void run() {
		parent.activity.downloadTask.stopAll();
		parent.activity.handler.sendEmptyMessage(17);
		parent.activity.handler.sendEmptyMessage(32);
	}
	final DownloadAllClickListener parent;
}
