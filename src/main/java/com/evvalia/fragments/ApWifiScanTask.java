package com.evvalia.fragments;

import android.os.Message;

import com.evvalia.manager.network.ApWifiManager;

import java.util.List;

/**
 * Releases the Wi-Fi lock and posts the found devices as message 1.
 */
class ApWifiScanTask implements Runnable{

	final APWifiManagerFragment fragment;

	ApWifiScanTask(APWifiManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// The lock is released before the scan results are read.
		ApWifiManager.getInstance().releaseWifiLock();

		List deviceList = ApWifiManager.getInstance().getDeviceList();
		Message.obtain(fragment.handler, 1, deviceList).sendToTarget();
	}
}
