package com.evvalia.manager.network;

/**
 * Detailed Wi-Fi connection events, fired by APWifiManagerImpl's receiver as the supplicant
 * moves through its states.
 */
public interface WifiEventListener {
	void onAuthenticationError();
	void onConnected();
	void onConnecting();
	void onDisconnected();
	void onDisconnecting();
	void onFailed();
	/**
	 * ConnectionManager ignores this one, onVerifyingPoorLink and onDisconnecting.
	 */
	void onObtainingIpAddress();
	void onVerifyingPoorLink();
}
