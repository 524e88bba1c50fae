package com.evvalia.fragments;

import android.os.Message;

import com.evvalia.manager.network.ApWifiManager;

import java.util.List;

/**
 * Stops the scan and posts the found devices as message 1.
 */
class ApWifiScanTask implements Runnable{

	final APWifiManagerFragment fragment;

	ApWifiScanTask(APWifiManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Stopping first gives a fixed list to read.
		ApWifiManager.getInstance().stopScan();

		List deviceList = ApWifiManager.getInstance().getDeviceList();
		Message.obtain(fragment.handler, 1, deviceList).sendToTarget();
	}
}
