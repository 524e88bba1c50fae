/*
 * Handles a device row's action by asking for confirmation first; only the dialog's OK button,
 * through ApWifiDeleteConfirmListener, deletes the device and rescans.
 */
package com.evvalia.fragments;

import com.evvalia.adapter.app.DeviceActionListener;
import com.evvalia.database.Device;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.xiangpai.R;

class ApWifiDeleteListener implements DeviceActionListener{
	
	final APWifiManagerFragment fragment;

	ApWifiDeleteListener(APWifiManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClicked(int position) {
	    Device item = (Device) fragment.deviceAdapter.getItem(position);
	    // A missing item or a negative id has nothing stored to delete, so no dialog opens.
	    if (item == null || item.id < 0) {
	    	return;
	    }
	    
	    final int deviceId = item.id;
	    // A new dialog replaces fragment.progressDialog on every call.
	    fragment.progressDialog = new NormalDialog(fragment.getActivity(), fragment.getString(R.string.do_you_want_forget_device));
	    fragment.progressDialog.setOkListener(new ApWifiDeleteConfirmListener(this,deviceId));
		fragment.progressDialog.show();
	}

}
