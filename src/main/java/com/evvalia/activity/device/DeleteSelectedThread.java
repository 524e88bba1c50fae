/*
 * Deletes each item of the parent listener's list from the device and removes it from the video
 * adapter, with handler message 1 before the loop and messages 3 and 2 after it.
 */
package com.evvalia.activity.device;

import com.evvalia.adapter.file.model.SelectableFileItem;
import com.evvalia.manager.cardevice.CarDeviceManager;

class DeleteSelectedThread extends Thread {
	DeleteSelectedThread(DeleteSelectedClickListener parent) { this.parent = parent; }

	@Override
	public void run() {
		parent.activity.handler.sendEmptyMessage(1);
		for(SelectableFileItem item : parent.items) {
			// A failed delete is only logged; the item is still removed from the adapter.
			try {
				CarDeviceManager.getInstance().deleteFile(item.file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			parent.activity.videoAdapter.removeItem(item);
		}
		parent.activity.handler.sendEmptyMessage(3);
		parent.activity.handler.sendEmptyMessage(2);
	}

	final DeleteSelectedClickListener parent;
}
