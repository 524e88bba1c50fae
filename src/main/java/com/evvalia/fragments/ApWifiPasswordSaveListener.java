/*
 * Saves the text typed into the wait dialog as the selected device's password and connects with
 * it.
 */
package com.evvalia.fragments;

import android.view.View;

class ApWifiPasswordSaveListener implements android.view.View.OnClickListener{

	final APWifiManagerFragment fragment;

	ApWifiPasswordSaveListener(APWifiManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Does nothing when no row has been tapped yet.
		if (fragment.selectedDevice != null) {
			fragment.selectedDevice.password = fragment.waitDialog.getInputText();
			fragment.popupMenu.connect(fragment.selectedDevice);
		}
	}
}
