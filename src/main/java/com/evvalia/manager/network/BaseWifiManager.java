/*
 * Abstract base for Wi-Fi managers built on BaseChecker. It holds the state, event and connect
 * listeners in protected fields for subclasses to notify. It also declares the connect,
 * disconnect, device-list and Wi-Fi lock operations that each subclass implements.
 */
package com.evvalia.manager.network;

import android.content.Context;

import com.evvalia.database.Device;
import com.evvalia.tools.BaseChecker;

import java.util.List;

public abstract class BaseWifiManager extends BaseChecker {
	
	/**
	 * The setters below replace these references outright; passing null clears a listener.
	 */
	protected WifiStateListener stateListener = null;
	protected WifiEventListener eventListener = null;
	protected DeviceConnectListener connectListener = null;
	
	public BaseWifiManager(Context context) {
		super(context);
	}
	
	public void setConnectListener(DeviceConnectListener listener) {
	    connectListener = listener;
	}
	
	public void setEventListener(WifiEventListener listener) {
		eventListener = listener;
	}
	
	public void setStateListener(WifiStateListener listener) {
		stateListener = listener;
	}
	
    public abstract boolean connect(ConnectDevice device);
    
    public abstract boolean connectDevice(Device device);
	
	public abstract boolean disconnect(ConnectDevice device);
	
	public abstract List getDeviceList();
	
	public abstract boolean disconnectCurrentDevice();

    public abstract boolean acquireWifiLock();

    public abstract boolean releaseWifiLock();

}
