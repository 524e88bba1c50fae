/*
 * Turns a tapped row into a one-based value (row 0 sends 1) and starts SetDeviceSettingTwoThread,
 * which sends it with setAccDegree.
 */
package com.evvalia.activity.device;

import android.view.View;
import android.widget.AdapterView;

class DeviceSettingItemClickListener implements AdapterView.OnItemClickListener {
	DeviceSettingItemClickListener(DeviceSettingActivity activity) { this.activity = activity; }
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new SetDeviceSettingTwoThread(this, position+1).start();
	}
	final DeviceSettingActivity activity;
}
