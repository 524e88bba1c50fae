package com.evvalia.manager.network;

import com.evvalia.database.Device;

/**
 * Connects the phone to the current camera's Wi-Fi through ApWifiManager and passes the Wi-Fi
 * events of that connection on to one ConnectionListener.
 */
public class ConnectionManager implements WifiEventListener {

	private static ConnectionManager instance = null;

	private ConnectionListener listener = null;

	private ConnectionManager() {
	}

	public static synchronized ConnectionManager getInstance() {
		if (null == instance) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts connecting to ApWifiManager's current device. Returns -1 when there is no device or
	 * the connection cannot be started, 0 when it is under way; the listener hears how it ends.
	 */
	public int connect() {
		ApWifiManager wifiManager = ApWifiManager.getInstance();
		Device device = (null == wifiManager) ? null : wifiManager.getCurrentDevice();
		if (null == device) {
			return -1;
		}
		wifiManager.setEventListener(this);
		if (!wifiManager.removeDevice(device)) {
			return -1;
		}
		if (null != listener) {
			listener.onWaiting();
		}
		return 0;
	}

	@Override
	public void onConnecting() {
		if (null != listener) {
			listener.onConnecting();
		}
	}

	@Override
	public void onObtainingIpAddress() {
	}

	@Override
	public void onVerifyingPoorLink() {
	}

	@Override
	public void onConnected() {
		if (null != listener) {
			listener.onConnected();
		}
	}

	@Override
	public void onAuthenticationError() {
		if (null != listener) {
			listener.onConnectFailed();
		}
	}

	@Override
	public void onFailed() {
		if (null != listener) {
			listener.onConnectFailed();
		}
	}

	@Override
	public void onDisconnecting() {
	}

	@Override
	public void onDisconnected() {
		if (null != listener) {
			listener.onDisconnected();
		}
	}
}
