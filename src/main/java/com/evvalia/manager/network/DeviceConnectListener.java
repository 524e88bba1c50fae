/*
 * Callbacks fired when a ConnectDevice connects or disconnects.
 */
package com.evvalia.manager.network;

public interface DeviceConnectListener {
	
	public void onDeviceConnected(ConnectDevice device);
	
	public void onDeviceDisconnected(ConnectDevice device);

}
