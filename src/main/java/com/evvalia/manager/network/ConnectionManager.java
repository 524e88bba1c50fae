package com.evvalia.manager.network;

/**
 * Takes the phone back to the network it left for the camera (ApWifiManager.enableLastNetwork) and
 * passes the Wi-Fi events of that connection on to one ConnectionListener; it is connected once the
 * phone is on a network that is not a camera.
 */
public class ConnectionManager implements WifiEventListener {

	private static ConnectionManager instance = null;

	private ConnectionListener listener = null;

	private ConnectionManager() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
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
	 * Starts going back to the network left for the camera. Returns -1 when there is no
	 * ApWifiManager, 0 when it is under way; the listener hears how it ends.
	 */
	public int connect() {
		ApWifiManager wifiManager = ApWifiManager.getInstance();
		if (null == wifiManager) {
			return -1;
		}
		// Registered before enableLastNetwork, so that events it triggers already reach this
		// manager.
		wifiManager.setEventListener(this);
		wifiManager.enableLastNetwork();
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
		// Passed on only when the connected device reports isAvaiableWifi; otherwise the listener
		// hears nothing for this event.
		if (null != listener && ApWifiManager.getInstance().getConnectedDevice().isAvaiableWifi()) {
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
