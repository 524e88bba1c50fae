/*
 * Callbacks for access point open and close, and scan start and finish.
 */
package com.evvalia.manager.network;

public interface WifiStateListener {

	public void onApOpened();
	
	public void onApClosed();
	
	public void onScanStart();
	
	public void onScanFinish();
}
