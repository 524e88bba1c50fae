/*
 * Base for pages that need a car device reachable over the AP Wi-Fi link. initViews creates a
 * ConnectingDialog. When the page is added and visible and shouldCheckDevice allows, onResume
 * calls ensureDeviceReady. That method shows the dialog if the AP manager is enabled but has no
 * usable device, or CarDeviceManager has no instance. A successful connection goes through
 * onConnectSuccess to onDeviceReady, an empty hook for subclasses. onPause dismisses the dialog.
 */
package com.evvalia.fragments;

import android.app.Activity;

import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tviews.ConnectCallback;
import com.evvalia.tviews.ConnectingDialog;
import com.evvalia.tools.fragment.TNormalFragment;

public class DeviceFragment extends TNormalFragment implements ConnectCallback{
	protected ConnectingDialog connectDialog = null;
	
	/**
	 * Returns -1 after showing the dialog with the caller's callback, otherwise 0. It also returns
	 * 0 if the AP manager is disabled or initViews has not yet created the dialog.
	 */
	protected int checkDeviceConnected(ConnectCallback callback){
		int ret = 0;
		if (connectDialog != null) {
			if(ApWifiManager.getInstance().isEnabled()){
				ConnectDevice device = ApWifiManager.getInstance().getActiveDevice();
				if(device == null || !device.isAvailableDevice() || CarDeviceManager.getInstance() == null){
					connectDialog.setCallback(callback);
					connectDialog.showConnecting();
					ret = -1;
				}
			}
		}
		return ret;
	}
	
	protected boolean shouldCheckDevice(){
		return true;
	}

	@Override
	public void onConnectSuccess() {
		onDeviceReady();
	}
	
	@Override
	protected void initViews() {
		connectDialog = new ConnectingDialog(getActivity());
	}
	
	/**
	 * Same test as checkDeviceConnected, but uses this fragment as the callback. It skips showing
	 * the dialog when it is already visible, so repeated resumes do not show it again.
	 */
	protected int ensureDeviceReady(){
		int ret = 0;
		if (connectDialog != null) {
			connectDialog.setCallback(this);
			if(ApWifiManager.getInstance().isEnabled()){
				ConnectDevice device = ApWifiManager.getInstance().getActiveDevice();
				if(device == null || !device.isAvailableDevice() || CarDeviceManager.getInstance() == null){
					if(!connectDialog.isShowing()){
						connectDialog.showConnecting();
					}
					ret = -1;
				}
			}
		}
		return ret;
	}

	protected void onDeviceReady() {
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		if(connectDialog != null && connectDialog.isShowing()){
			connectDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (isAdded() && isVisible() && shouldCheckDevice()){
			ensureDeviceReady();
		}
	}
}
