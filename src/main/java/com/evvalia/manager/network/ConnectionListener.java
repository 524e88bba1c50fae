/*
 * Eight callbacks that ConnectionManager drives from Wi-Fi events; a failed authentication and a
 * plain failure both arrive as onConnectFailed.
 */
package com.evvalia.manager.network;

/**
 * Progress of the connection that ConnectionManager.connect starts.
 */
public interface ConnectionListener {

	public void onConnecting();

	public void onWaiting();

	public void onReady();

	public void onConnected();

	public void onConnectFailed();

	public void onConnectTimeout();

	public void onReconnecting();

	public void onDisconnected();
}
