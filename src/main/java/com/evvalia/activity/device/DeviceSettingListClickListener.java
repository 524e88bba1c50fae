/*
 * Turns a tapped row into a one-based value, e.g. row 2 sends 3, and starts
 * SetDeviceSettingFourThread, which sends it with setMotDegree.
 */
package com.evvalia.activity.device;

import android.view.View;
import android.widget.AdapterView;

class DeviceSettingListClickListener implements AdapterView.OnItemClickListener {
	DeviceSettingListClickListener(DeviceSettingActivity activity) { this.activity = activity; }
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new SetDeviceSettingFourThread(this, position+1).start();
	}
	final DeviceSettingActivity activity;
}
