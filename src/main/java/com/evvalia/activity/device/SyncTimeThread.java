/*
 * Sends the phone's current time in milliseconds since the epoch to the device, caching it in
 * deviceInfo.timestamp only when the call succeeds and deviceInfo exists. The handler gets message
 * 3 first, then message 1 with the error code, then messages 2 and 4.
 */
package com.evvalia.activity.device;

import android.os.Message;

import com.cyvetec.sdk.CommandResult;
import com.evvalia.manager.cardevice.CarDeviceManager;

class SyncTimeThread extends Thread {
	SyncTimeThread(DeviceSettingSyncClickListener parent) { this.parent = parent; }
	@Override
	public void run() {
		parent.activity.handler.sendEmptyMessage(3);
		CommandResult result = new CommandResult();
		// The same timestamp is both sent and cached, so timestamp matches the value the device
		// received.
		long time = System.currentTimeMillis();
		CarDeviceManager.getInstance().setDateTime(time, result);
		// On failure the cached timestamp is left as it was.
		if(result.isSuccess() && parent.activity.deviceInfo != null) {
			parent.activity.deviceInfo.timestamp = time;
		}
		Message.obtain(parent.activity.handler, 1, result.errorCode, 0).sendToTarget();
		parent.activity.handler.sendEmptyMessage(2);
		parent.activity.handler.sendEmptyMessage(4);
	}
	private final DeviceSettingSyncClickListener parent;
}
