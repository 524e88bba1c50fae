/*
 * Base activity that finishes itself on every resume unless a CarDevice instance exists and
 * WifiManager's connect device is present and available.
 */
package com.evvalia.newui.activity;

import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.tools.activitytools.TNormalActivity;

public abstract class XPloreDeviceActivity extends TNormalActivity {
    
	@Override
	protected void onResume() {
		super.onResume();
		if (CarDevice.getInstance() == null){
			finish();
		} else {
			ConnectDevice connectDevice = WifiManager.getInstance().getConnectDevice();
			if (connectDevice == null || !connectDevice.isAvailableDevice()){
				finish();
			}
		}
	}
}
