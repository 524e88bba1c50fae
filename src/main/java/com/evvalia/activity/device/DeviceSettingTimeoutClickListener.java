/*
 * Maps a tapped row to the value for SetDeviceSettingThreeThread, which sends it with
 * setPoweroffDelay: row 0 gives 0, row 1 gives 20, and every other row gives 36000, e.g. row 4.
 */
package com.evvalia.activity.device;

import android.view.View;
import android.widget.AdapterView;

class DeviceSettingTimeoutClickListener implements AdapterView.OnItemClickListener {
	DeviceSettingTimeoutClickListener(DeviceSettingActivity activity) { this.activity = activity; }
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int timeout = 36000;
		if(position == 0) {
			timeout = 0;
		} else if(position == 1) {
			timeout = 20;
		}
		new SetDeviceSettingThreeThread(this, timeout).start();
	}
	final DeviceSettingActivity activity;
}
