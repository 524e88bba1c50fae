/*
 * Worker started by DeviceSettingItemClickListener with the tapped row plus one, e.g. 1 for the
 * first row, and reports to that listener's settings activity.
 */
package com.evvalia.activity.device;

import android.os.Message;

import com.cyvetec.sdk.CommandResult;
import com.evvalia.manager.cardevice.CarDeviceManager;

/**
 * Same message sequence as SetDeviceSettingThread, but it calls setAccDegree and stores the
 * value in deviceInfo.accDegree.
 */
class SetDeviceSettingTwoThread extends Thread {
	SetDeviceSettingTwoThread(DeviceSettingItemClickListener parent, int videoResolution) {
		this.parent = parent;
		this.index = videoResolution;
	}

	@Override
	public void run() {
		parent.activity.handler.sendEmptyMessage(3);
		CommandResult result = new CommandResult();
		CarDeviceManager.getInstance().setAccDegree(index, result);
		// On failure deviceInfo.accDegree keeps its old value, and a null deviceInfo skips the
		// write entirely.
		if(result.isSuccess() && parent.activity.deviceInfo != null) {
			parent.activity.deviceInfo.accDegree = index;
		}
		// Message 1 carries result.errorCode in arg1 whether or not the call succeeded; messages 2
		// and 4 follow.
		Message.obtain(parent.activity.handler, 1, result.errorCode, 0).sendToTarget();
		parent.activity.handler.sendEmptyMessage(2);
		parent.activity.handler.sendEmptyMessage(4);
	}

	private final DeviceSettingItemClickListener parent;
	private final int index;
}
