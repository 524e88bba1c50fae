/*
 * Worker started by DeviceSettingTimeoutClickListener with 0, 20 or 36000. It posts message 3,
 * sends the value, then posts message 1 with the error code in arg1, followed by messages 2 and 4.
 */
package com.evvalia.activity.device;

import android.os.Message;

import com.cyvetec.sdk.CommandResult;
import com.evvalia.manager.cardevice.CarDeviceManager;

/**
 * Sends the timeout value through setPoweroffDelay and stores it in deviceInfo.delayPoweroff only
 * when the request succeeds.
 */
class SetDeviceSettingThreeThread extends Thread {
	SetDeviceSettingThreeThread(DeviceSettingTimeoutClickListener parent, int videoResolution) {
		this.parent = parent;
		this.value = videoResolution;
	}

	@Override
	public void run() {
		parent.activity.handler.sendEmptyMessage(3);
		CommandResult result = new CommandResult();
		CarDeviceManager.getInstance().setPoweroffDelay(value, result);
		// A null deviceInfo skips the cache write but not the messages that follow.
		if(result.isSuccess() && parent.activity.deviceInfo != null) {
			parent.activity.deviceInfo.delayPoweroff = value;
		}
		// The error code is posted on success and failure alike, after any cache update.
		Message.obtain(parent.activity.handler, 1, result.errorCode, 0).sendToTarget();
		parent.activity.handler.sendEmptyMessage(2);
		parent.activity.handler.sendEmptyMessage(4);
	}

	private final DeviceSettingTimeoutClickListener parent;
	private final int value;
}
