/*
 * Base class for Wi-Fi back ends. It declares the scan, lock, connect and disconnect operations
 * that subclasses supply, and it stores the three listener kinds so subclasses can notify them.
 */
package com.evvalia.manager.network;

import android.content.Context;

import com.evvalia.database.Device;
import com.evvalia.tools.TManager;

import java.util.List;

public abstract class WifiManagerImpl extends TManager{
	/**
	 * Protected so subclasses can fire these callbacks. Each setter replaces the previous
	 * listener, and passing null clears it.
	 */
	protected WifiManager.OnWifiStateChangeListener mWifiStateChangeListener = null;
	protected WifiManager.OnWifiDetailStateChangeListener mWifiDetailStateChangerListener = null;
	protected WifiManager.OnDeviceInitListener mDeviceInitListener = null;
	public WifiManagerImpl(Context context) {
		super(context);
	}
	public abstract boolean startScan();
	public abstract boolean stopScan();
	public abstract boolean lockWifi();
	public abstract boolean unlockWifi();
	public abstract List<Device> getScanResult();
	public abstract boolean connectDevice(Device device);
	public abstract boolean reconnectDevice(ConnectDevice connectDevice);
	public abstract boolean disConnectDevice(ConnectDevice connectDevice);
	public abstract boolean disCurrentConnectDevice();
	public void setOnWifiStateChangeListener(final WifiManager.OnWifiStateChangeListener listener){
		mWifiStateChangeListener = listener;
	}
	public void setOnWifiDetailStateChangeListener(final WifiManager.OnWifiDetailStateChangeListener listener){
		mWifiDetailStateChangerListener = listener;
	}
	public void setDeviceInitListener(final WifiManager.OnDeviceInitListener listener){
		mDeviceInitListener = listener;
	}
}
