/*
 * Blocks until the activity's bitmapLoader is signalled, e.g. by CreateThumbnailThread, then posts
 * messages 2 and 0; an interrupt is only logged and both messages still go out.
 */
package com.evvalia.activity.device;

class WaitForThumbnailRunnable implements Runnable {
	WaitForThumbnailRunnable(DeviceShowPhotoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			activity.bitmapLoader.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(2);
		activity.handler.sendEmptyMessage(0);
	}

	final DeviceShowPhotoActivity activity;
}
