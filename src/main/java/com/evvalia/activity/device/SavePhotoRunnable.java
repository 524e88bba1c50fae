/*
 * Copies the shown photo file into the app photo directory under a name built from the current
 * time in yyyyMMddHHmmss form plus ".jpg". It then asks the media scanner to index the copy and
 * posts message 16.
 */
package com.evvalia.activity.device;

import java.io.File;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.MediaScanUtil;
import com.evvalia.tools.util.FormatUtils;

class SavePhotoRunnable implements Runnable {
	SavePhotoRunnable(DeviceShowPhotoActivity activity, File photoFile) {
		this.activity = activity;
		this.file = photoFile;
	}

	@Override
	public void run() {
		// The name has one-second resolution, so two saves within the same second target the same
		// file.
		File localFile = new File(AppFileManager.getInstance().getPhotoPath(), FormatUtils.formatCurrentTime("yyyyMMddHHmmss")+".jpg");
		AppFileManager.getInstance().copyFileTree(file, localFile);
		MediaScanUtil.scanFile(localFile, activity);
		activity.handler.sendEmptyMessage(16);
	}

	final DeviceShowPhotoActivity activity;
	final File file;
}
