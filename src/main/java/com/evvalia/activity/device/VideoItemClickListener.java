/*
 * In selection mode a tap flips the row's selected flag; otherwise it runs PlayVideoRunnable for
 * the row under the loading dialog.
 */
package com.evvalia.activity.device;

import android.view.View;
import android.widget.AdapterView;

import com.evvalia.adapter.file.model.SelectableFileItem;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
	VideoItemClickListener(DeviceVideoActivity activity) { this.activity = activity; }
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.videoAdapter.isSelectionMode()) {
			// The new state is the inverse of the item's current selected field, e.g. a selected
			// row becomes unselected.
			activity.videoAdapter.setItemSelected(position, !((SelectableFileItem)activity.videoAdapter.getItem(position)).selected);
		} else {
			activity.loadingDialog.runWithDialog(new PlayVideoRunnable(this, position));
		}
	}
	final DeviceVideoActivity activity;
}
