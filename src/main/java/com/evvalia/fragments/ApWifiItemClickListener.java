/*
 * Tapping a device row connects at once when it already has a password; otherwise the input dialog
 * opens, and ApWifiPasswordSaveListener later connects with the typed text.
 */
package com.evvalia.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evvalia.database.Device;

class ApWifiItemClickListener implements android.widget.AdapterView.OnItemClickListener{

	final APWifiManagerFragment fragment;

	ApWifiItemClickListener(APWifiManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	    Device item = (Device) fragment.deviceAdapter.getItem(position);
	    // Rows with a negative sig are ignored.
	    if (item.sig < 0) {
	      return;
	    }

	    // Kept on the fragment so the password save listener can find this device.
	    fragment.selectedDevice = item;
	    if (item.password != null) {
	    	fragment.popupMenu.connect(fragment.selectedDevice);
	    } else {
	    	// Opens the input dialog with a fixed preset text.
	    	fragment.waitDialog.showWithText("12345678");
	    }
	    
	}

}
