/*
 * Worker started by DeviceSettingListClickListener with the tapped row plus one. It reports to the
 * settings activity's handler in a fixed order: message 3, then message 1 with the error code in
 * arg1, then messages 2 and 4.
 */
package com.evvalia.activity.device;

import android.os.Message;

import com.cyvetec.sdk.CommandResult;
import com.evvalia.manager.cardevice.CarDeviceManager;

/**
 * Sends the state value through setMotDegree and stores it in deviceInfo.motDegree only when
 * the request succeeds.
 */
class SetDeviceSettingFourThread extends Thread {
	SetDeviceSettingFourThread(DeviceSettingListClickListener parent, int videoResolution) {
		this.parent = parent;
		this.value = videoResolution;
	}

	@Override
	public void run() {
		parent.activity.handler.sendEmptyMessage(3);
		CommandResult result = new CommandResult();
		CarDeviceManager.getInstance().setMotDegree(value, result);
		// When deviceInfo is null the cached write is skipped, but every message is still posted.
		if(result.isSuccess() && parent.activity.deviceInfo != null) {
			parent.activity.deviceInfo.motDegree = value;
		}
		// Message 1 follows the cache write and is posted on success and failure alike.
		Message.obtain(parent.activity.handler, 1, result.errorCode, 0).sendToTarget();
		parent.activity.handler.sendEmptyMessage(2);
		parent.activity.handler.sendEmptyMessage(4);
	}

	private final DeviceSettingListClickListener parent;
	private final int value;
}
