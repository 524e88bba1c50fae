/*
 * A long press shows the device's SSID, MAC address and password in one shared info dialog.
 */
package com.evvalia.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evvalia.database.Device;
import com.evvalia.tools.tviews.InfoPanelDialog;
import com.evvalia.xiangpai.R;

class ApWifiItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener{
	
	final APWifiManagerFragment fragment;

	ApWifiItemLongClickListener(APWifiManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Created on first use and reused for every later long press.
		if (fragment.messageDialog == null) {
			fragment.messageDialog = new InfoPanelDialog(fragment.getActivity());
		}

		Device item = (Device) fragment.deviceAdapter.getItem(position);
		// A null password prints as an empty value rather than "null".
		String password = item.password == null ? "" : item.password;
		// Builds three "label : value" lines, each ending in a newline.
		String message = fragment.getString(R.string.ssid)
		  			+" : "+item.ssid+"\n"
		  			+fragment.getString(R.string.mac)
		  			+" : "+item.macAddress+"\n"
		  			+fragment.getString(R.string.device_password)
		  			+" : "+password+"\n";
		
		fragment.messageDialog.setContent(message);
		fragment.messageDialog.show();
		
		// Returning true consumes the long press, so the row's ordinary click listener does not
		// also fire.
		return true;
	}

}
