package com.evvalia.activity.device;

import com.evvalia.manager.cardevice.CarDeviceManager;

/**
 * Cancels adapter loading when there is an adapter, aborts the FTP transfer, then posts
 * messages 17 and 256.
 */
class ClearPhotoRunnable implements Runnable {
	ClearPhotoRunnable(DevicePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.photoAdapter!=null) {
			activity.photoAdapter.stopPendingLoads();
		}
		CarDeviceManager.getInstance().stopTransfer();
		activity.handler.sendEmptyMessage(17);
		activity.handler.sendEmptyMessage(256);
	}

	final DevicePhotoActivity activity;
}
