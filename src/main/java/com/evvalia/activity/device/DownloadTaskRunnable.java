/*
 * Cancels one download: fetches the DownloadTask at the position, sets its state to 3, removes it
 * from the manager and the adapter, and posts message 4 with arg1 -1.
 */
package com.evvalia.activity.device;

import android.os.Message;

import com.cyvetec.sdk.DownloadTask;

class DownloadTaskRunnable implements Runnable {
	DownloadTaskRunnable(DownloadItemCallback parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	public void run() {
		// The task is read before removeItemAt, since the position refers to the list before
		// removal.
		DownloadTask task = ((DownloadTask)parent.activity.adapter.getItem(position));
		task.state = 3;
		parent.activity.downloadTask.removeTask(task);
		parent.activity.adapter.removeItemAt(position);
		Message.obtain(parent.activity.handler, 4, -1, 0).sendToTarget();
	}
	final DownloadItemCallback parent;
	final int position;
}
