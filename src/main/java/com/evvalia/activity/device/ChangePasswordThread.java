/*
 * Background thread that sends a new Wi-Fi key to the car device through CarDeviceManager and, on
 * success, writes the same key into the database record matched by the active device's MAC. It
 * reports to the handler of the settings activity reached through the owning
 * DevicePasswordClickListener: message 3 first, then message 1, then message 16 only on success,
 * and finally messages 2 and 4.
 */
package com.evvalia.activity.device;

import android.os.Message;

import com.evvalia.database.Device;
import com.evvalia.database.DatabaseHelper;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.cyvetec.sdk.CommandResult;

class ChangePasswordThread extends Thread {
	ChangePasswordThread(DevicePasswordClickListener parent, String password) {
		this.parent = parent;
		this.password = password;
	}

	@Override
	public void run() {
		parent.activity.handler.sendEmptyMessage(3);
		CommandResult result = new CommandResult();

		/**
		 * Send the new password to the device
		 * */
		CarDeviceManager.getInstance().setWifiKey(password, result);
		// The error code rides in arg1 and is posted whether the call succeeded or not, before any
		// database work.
		Message.obtain(parent.activity.handler, 1, result.errorCode, 0).sendToTarget();
		if(result.errorCode==0) {
			/**
			 * Store the new password of the connected device in the database
			 * */
			ConnectDevice connectDevice = ApWifiManager.getInstance().getActiveDevice();
			// With no active device the database is left as it was, but message 16 is still sent.
			if(connectDevice!=null) {
				Device device = DatabaseHelper.getInstance().queryDeviceByMac(connectDevice.deviceMac);
				device.password = password;
				DatabaseHelper.getInstance().updateDevice(device.id, device);
			}
			parent.activity.handler.sendEmptyMessage(16);
		}
		parent.activity.handler.sendEmptyMessage(2);
		parent.activity.handler.sendEmptyMessage(4);
	}

	private final DevicePasswordClickListener parent;
	private final String password;
}
