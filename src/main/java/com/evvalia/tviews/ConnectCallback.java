/*
 * Success hook for ConnectingDialog, called once its handler sees an available active device.
 */
package com.evvalia.tviews;

public interface ConnectCallback {

	void onConnectSuccess();
}
