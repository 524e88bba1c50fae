/*
 * Maps a tap in the device file list to a screen: rows 0, 1 and 2 open DeviceVideoActivity with
 * DEVICE_VIDEO_TYPE set to the row index, row 3 opens DevicePhotoActivity, and any other row does
 * nothing.
 */
package com.evvalia.activity.device;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DeviceFileItemClickListener implements AdapterView.OnItemClickListener {
	DeviceFileItemClickListener(DeviceFileActivity activity) { this.activity = activity; }
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position==0){
			Intent intent = new Intent(activity, DeviceVideoActivity.class);
			// The values 0, 1 and 2 line up with the videoType cases in LoadVideoListRunnable,
			// which fetch normal, event and manual files respectively.
			intent.putExtra("DEVICE_VIDEO_TYPE", 0);
			activity.startActivity(intent);
		} else if(position == 1) {
			Intent intent = new Intent(activity, DeviceVideoActivity.class);
			intent.putExtra("DEVICE_VIDEO_TYPE", 1);
			activity.startActivity(intent);
		} else if(position == 2) {
			Intent intent = new Intent(activity, DeviceVideoActivity.class);
			intent.putExtra("DEVICE_VIDEO_TYPE", 2);
			activity.startActivity(intent);
		} else if(position==3){
			Intent intent = new Intent(activity, DevicePhotoActivity.class);
			activity.startActivity(intent);
		}
	}
	private final DeviceFileActivity activity;
}
