/*
 * A long press while the edit bar is not selected enters selection mode, selects the pressed row
 * and shows the edit bar, returning true to consume the event.
 */
package com.evvalia.activity.device;

import android.view.View;
import android.widget.AdapterView;

class VideoItemLongClickListener implements AdapterView.OnItemLongClickListener {
	VideoItemLongClickListener(DeviceVideoActivity activity) { this.activity = activity; }
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(!activity.editBar.isSelected()) {
			activity.videoAdapter.setSelectionMode(true);
			activity.videoAdapter.setItemSelected(position, true);
			activity.editBar.setVisibility(View.VISIBLE);
			return true;
		}
		// When the edit bar is already selected, returning false leaves the event unconsumed and
		// changes nothing.
		return false;
	}
	final DeviceVideoActivity activity;
}
