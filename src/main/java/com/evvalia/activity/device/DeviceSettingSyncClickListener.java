/*
 * A click starts SyncTimeThread, which sends the phone's current time to the device off the UI
 * thread.
 */
package com.evvalia.activity.device;

import android.view.View;

class DeviceSettingSyncClickListener implements View.OnClickListener {
	DeviceSettingSyncClickListener(DeviceSettingActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		new SyncTimeThread(this).start();
	}
	final DeviceSettingActivity activity;
}
