package com.evvalia.activity.device;

import com.evvalia.manager.cardevice.CarDeviceManager;

/**
 * Cancels adapter loading when there is an adapter, aborts the FTP transfer, then posts
 * messages 2 and 4.
 */
class StopVideoRunnable implements Runnable {
	StopVideoRunnable(DeviceVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.videoAdapter!=null) {
			activity.videoAdapter.pauseLoading();
		}
		CarDeviceManager.getInstance().stopTransfer();
		activity.handler.sendEmptyMessage(2);
		activity.handler.sendEmptyMessage(4);
	}

	final DeviceVideoActivity activity;
}
