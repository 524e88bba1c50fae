/*
 * Base fragment that checks, on resume, whether a usable car device is reachable over Wi-Fi and
 * shows ConnectDeviceDialog if not. The dialog is created in setupViews and dismissed in onPause.
 * A connection reported by the dialog reaches subclasses through the doOnDeviceConnected hook, and
 * subclasses can turn off the resume check with mAutoConnectOnResume.
 */
package com.evvalia.newui.activity.fragment;

import android.app.Activity;

import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.tools.fragment.WaitFragment;
import com.evvalia.tviews.ConnectDeviceDialog;

public class DeviceFragment extends WaitFragment implements ConnectDeviceDialog.OnDeviceConnectedListener {
	protected ConnectDeviceDialog mConnectDeviceDialog = null;
	protected boolean mAutoConnectOnResume = true;
	
	/**
	 * Returns -1 and shows the dialog when Wi-Fi is on but there is no available device or no
	 * CarDevice instance. Returns 0 when the device is usable, Wi-Fi is off or the dialog does not
	 * exist yet. This fragment becomes the dialog's listener, and an already visible dialog is not
	 * shown again.
	 */
	protected int autoConnectToOurDevice() {
		if ( mConnectDeviceDialog != null ) {
			mConnectDeviceDialog.setOnDeviceConnectedListener(this);
			boolean isWifiEnable = WifiManager.getInstance().isWifiEnable(); 
			if ( isWifiEnable ) {
				ConnectDevice cd = WifiManager.getInstance().getConnectDevice();
				if ( cd != null && cd.isAvailableDevice() && CarDevice.getInstance() != null ) {
					
				} else {
					if ( !mConnectDeviceDialog.isShowing() )
						mConnectDeviceDialog.showConnectDevice();
					return -1;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Same check, but the given listener receives the connect event and the dialog is shown even
	 * if it is already visible.
	 */
	protected int autoConnectToOurDevice(ConnectDeviceDialog.OnDeviceConnectedListener listener) {
		if ( mConnectDeviceDialog != null ) {
			boolean isWifiEnable = WifiManager.getInstance().isWifiEnable(); 
			if ( isWifiEnable ) {
				ConnectDevice cd = WifiManager.getInstance().getConnectDevice();
				if ( cd != null && cd.isAvailableDevice() && CarDevice.getInstance() != null ) {
					
				} else {
					mConnectDeviceDialog.setOnDeviceConnectedListener(listener);
					mConnectDeviceDialog.showConnectDevice();
					return -1;
				}
			}
		}
		return 0;
	}
	
	
	@Override
	protected void setupViews() {
		mConnectDeviceDialog = new ConnectDeviceDialog(getActivity());
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The check runs only for a fragment that is added and visible.
		if ( isAdded() && isVisible() ) {
			if ( mAutoConnectOnResume )
				autoConnectToOurDevice();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Close the dialog on pause; the next onResume shows it again if the device is still
		// missing.
		if ( mConnectDeviceDialog != null && mConnectDeviceDialog.isShowing() ) {
			mConnectDeviceDialog.dismiss();
		}
	}
	
	protected void doOnDeviceConnected() {
		
	}

	@Override
	public void onDeviceConnected() {
		doOnDeviceConnected();
	}

	
}
