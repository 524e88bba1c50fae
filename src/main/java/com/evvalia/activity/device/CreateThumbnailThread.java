/*
 * Downloads the device-side thumbnail of the shown video into the given local file. It then posts
 * message 3 and signals the activity's bitmapLoader so a waiter such as WaitForThumbnailRunnable
 * can continue.
 */
package com.evvalia.activity.device;

import com.cyvetec.sdk.CbbFile;
import com.evvalia.manager.cardevice.CarDeviceManager;

import java.io.File;

class CreateThumbnailThread extends Thread {
	CreateThumbnailThread(DeviceShowPhotoActivity activity, File thumbnailFile) {
		this.activity = activity;
		this.file = thumbnailFile;
	}

	public void run() {
		// The thumbnail name is the video name with ".avi" replaced by ".jpg", e.g. clip01.avi
		// becomes clip01.jpg under /SD/THUMB.
		String thumbName = ((CbbFile)activity.photoFile).fileName.replace(".avi", ".jpg");
		CbbFile thumbFile = new CbbFile("/SD/THUMB", thumbName, -1L, 0L);
		CarDeviceManager.getInstance().downloadFile(thumbFile, file.getAbsolutePath(), null);
		activity.handler.sendEmptyMessage(3);
		activity.bitmapLoader.signal();
	}

	final DeviceShowPhotoActivity activity;
	final File file;
}
