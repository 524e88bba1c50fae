/*
 * Starts playback of the tapped video row. A row that carries a video opens LocalPlayVideoActivity
 * with a one-item list at position 0. Any other row sends the device files of all rows to
 * DevicePlayVideoActivity with the tapped position, so that player gets the whole list.
 */
package com.evvalia.activity.device;

import android.content.Intent;

import com.evvalia.activity.app.LocalPlayVideoActivity;
import com.evvalia.adapter.file.model.SelectableFileItem;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.cyvetec.sdk.CbbFile;

import java.util.ArrayList;
import java.util.List;

class PlayVideoRunnable implements Runnable {
	PlayVideoRunnable(VideoItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void run() {
		// Stops thumbnail loading and aborts the FTP transfer before playback starts.
		parent.activity.videoAdapter.pauseLoading();
		CarDeviceManager.getInstance().stopTransfer();
		SelectableFileItem item = ((SelectableFileItem)parent.activity.videoAdapter.getItem(position));
		// When the row carries a video object, only that object is sent, at index 0, and the other
		// rows are ignored.
		if(item.video!=null) {
			ArrayList list = new ArrayList();
			list.add(item.video);
			Intent intent = new Intent(parent.activity,LocalPlayVideoActivity.class);
			intent.putParcelableArrayListExtra("app_file_play_video_list", list);
			intent.putExtra("app_file_play_video_POSITION", 0);
			parent.activity.startActivity(intent);
		} else {
			List<SelectableFileItem> itemList = parent.activity.videoAdapter.getItems();
			ArrayList<CbbFile> list = new ArrayList<CbbFile>();
			for(SelectableFileItem file : itemList) {
				list.add(file.file);
			}
			Intent intent = new Intent(parent.activity, DevicePlayVideoActivity.class);
			intent.putParcelableArrayListExtra("device_video_list", list);
			// The position indexes the list built above, which has one file per adapter row in the
			// same order; e.g. tapping row 3 of 10 starts at list index 3.
			intent.putExtra("device_video_list_position", position);
			parent.activity.startActivity(intent);
		}
	}

	private final VideoItemClickListener parent;
	private final int position;
}
