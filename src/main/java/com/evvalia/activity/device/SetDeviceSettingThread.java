/*
 * Sends an index to the device with setRecEnable and, when the call succeeds and deviceInfo
 * exists, stores it in deviceInfo.recEnable. The handler gets message 3 first, then message 1 with
 * the error code, then messages 2 and 4.
 */
package com.evvalia.activity.device;

import android.os.Message;

import com.cyvetec.sdk.CommandResult;
import com.evvalia.manager.cardevice.CarDeviceManager;

class SetDeviceSettingThread extends Thread {
	SetDeviceSettingThread(DeviceSettingActivity activity, int videoResolution) {
		this.activity = activity;
		this.index = videoResolution;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(3);
		CommandResult result = new CommandResult();
		CarDeviceManager.getInstance().setRecEnable(index, result);
		// A failed call leaves the cached recEnable as it was.
		if(result.isSuccess() && activity.deviceInfo != null) {
			activity.deviceInfo.recEnable = index;
		}
		Message.obtain(activity.handler, 1, result.errorCode, 0).sendToTarget();
		activity.handler.sendEmptyMessage(2);
		activity.handler.sendEmptyMessage(4);
	}

	private final DeviceSettingActivity activity;
	private final int index;
}
