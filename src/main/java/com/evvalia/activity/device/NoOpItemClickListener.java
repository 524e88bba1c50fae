/*
 * Settings-screen item listener whose onItemClick does nothing, so taps on its list have no
 * effect.
 */
package com.evvalia.activity.device;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemClickListener implements AdapterView.OnItemClickListener {
	NoOpItemClickListener(DeviceSettingActivity activity) { this.activity = activity; }
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//no-op
	}
	final DeviceSettingActivity activity;
}
