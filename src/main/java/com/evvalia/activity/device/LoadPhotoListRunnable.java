/*
 * Fetches the device's event file list and hands it to the photo activity's handler as the obj of
 * message 1, then logs its size.
 */
package com.evvalia.activity.device;

import android.os.Message;

import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.tools.util.Logger;
import com.cyvetec.sdk.CbbFile;

import java.util.List;

class LoadPhotoListRunnable implements Runnable {
	LoadPhotoListRunnable(DevicePhotoActivity activity) { this.activity = activity; }
	@Override
	public void run() {
		List<CbbFile> list = CarDeviceManager.getInstance().getEventFiles();
		Message.obtain(activity.handler, 1, list).sendToTarget();
		// A null list is still sent to the handler and is logged as size 0.
		Logger.logDebug("getManualPhotoList", "list.size() = "+((list==null) ? 0 : list.size()));
	}
	final DevicePhotoActivity activity;
}
