/*
 * Base for activities that need the phone joined to the device's access point. setupViews builds a
 * ConnectWifiDialog that reports back to this activity, and each onResume re-checks the link and
 * shows the dialog when it is missing. onWifiConnected then calls the doOnWifiConnected hook that
 * subclasses override.
 */
package com.evvalia.newui.activity;

import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tviews.ConnectWifiDialog;

public abstract class WifiActivity extends TNormalActivity implements
		ConnectWifiDialog.OnWifiConnectedListener {
     
    protected ConnectWifiDialog mConnectWifiDialog = null;
    
	@Override
	protected void setupViews() {
		super.setupViews();
        mConnectWifiDialog = new ConnectWifiDialog(this);
        mConnectWifiDialog.setOnWifiConnectedListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		autoConnectToWifi();
	}
    
	/**
	 * Returns -1 after dropping the current device and showing the dialog when no usable AP device
	 * exists, and 0 otherwise. It also returns 0 when setupViews has not yet created the dialog.
	 */
	protected int autoConnectToWifi(ConnectWifiDialog.OnWifiConnectedListener listener) {
        int result = 0;
        if (mConnectWifiDialog != null) {
        	mConnectWifiDialog.setOnWifiConnectedListener(listener);
            ConnectDevice cd = WifiManager.getInstance().getApConnectDevice();
            if (cd == null || !cd.isAvaiableWifi()) {
            	WifiManager.getInstance().disCurrentConnectDevice();
                mConnectWifiDialog.show();
                result = -1;
            }
        }
        return result;
    }
	
	protected int autoConnectToWifi() {
		return autoConnectToWifi(this);
	}
    
    protected void doOnWifiConnected() {}
    
	@Override
	public void onWifiConnected() {
		doOnWifiConnected();
	}
}
