/*
 * Confirm action of the device-forget dialog: removes the stored device by id, then restarts the
 * fragment's scan so the list is rebuilt.
 */
package com.evvalia.fragments;

import android.view.View;

import com.evvalia.database.DatabaseHelper;

class ApWifiDeleteConfirmListener implements android.view.View.OnClickListener{
	
	final ApWifiDeleteListener outerListener;
	final int deviceId;

	ApWifiDeleteConfirmListener(ApWifiDeleteListener outerListener,int deviceId){
		this.outerListener = outerListener;
		this.deviceId = deviceId;
	}
	
	@Override
	public void onClick(View v) {
		// Deletion runs before startScan, so the rescan starts only after the row is gone.
		DatabaseHelper.getInstance().deleteDevice(deviceId);
		
		outerListener.fragment.startScan();
	}

}
