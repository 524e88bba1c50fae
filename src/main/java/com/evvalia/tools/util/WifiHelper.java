/*
 * Wraps a WifiManager for turning Wi-Fi on and off, adding and enabling networks, scanning,
 * disconnecting and holding a Wi-Fi lock. A WifiInfo snapshot is taken at construction and again
 * by refreshConnectionInfo, and disconnect clears it. The id, address and text getters read only
 * that snapshot and return 0 or "NULL" once it is cleared, so a refresh is needed to see later
 * changes.
 */
package com.evvalia.tools.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiHelper {

    private static final String TAG = WifiHelper.class.getSimpleName();

    private WifiManager wifiManager;
    private List savedNetworks;
    private WifiInfo connectionInfo;
    WifiManager.WifiLock wifiLock;
    
    public WifiHelper(Context context) {
        wifiManager = (WifiManager) 
        		context.getSystemService(Context.WIFI_SERVICE);  
        connectionInfo = wifiManager.getConnectionInfo();
    }
    
    // Adds the given network and enables it
    public int addAndEnableNetwork(WifiConfiguration config) {
        // addNetwork returns -1 when the configuration is rejected; the id goes straight to
        // enableNetwork, and passing true also asks the system to connect to that network.
        int networkId = wifiManager.addNetwork(config);
        wifiManager.enableNetwork(networkId, true);
        return networkId;
    }
    
    /**
     * Only the enabled state is read before the call, so calling this or disableWifi when Wi-Fi is
     * already in the wanted state does nothing.
     */
    public void enableWifi() {
        // enable wifi
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);  
        }
    }
    
    public void connectToNetwork(int index) {
        if (index < savedNetworks.size()) {
            wifiManager.enableNetwork(((WifiConfiguration)savedNetworks.get(index)).networkId, 
            		                  true);
        }
    }
    
    public void disableWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    // Reads the Wi-Fi state without acting on it
    public void checkWifiState() {
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING
                || wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED
                || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING
                || wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
        }
    }
    
    public boolean startScan() {
        // Scanning is asynchronous; getScanResults returns whatever results the system holds at
        // the time of the call.
        return wifiManager.startScan();
    }
    
    public List getScanResults() {
        return wifiManager.getScanResults();
    }
    
    public void refreshConnectionInfo() {
        connectionInfo = wifiManager.getConnectionInfo();
    }
    
    public void disconnect() {
        int currentNetId = getNetworkId();
        // The current network is disabled before disconnecting, so the system does not simply
        // rejoin it.
        wifiManager.disableNetwork(currentNetId);
        wifiManager.disconnect();
        connectionInfo = null;
    }
    
    public void checkConnection() {
        if (connectionInfo != null) {
        }
    }
    
    public int getNetworkId() {
        return (connectionInfo == null ? 0 : connectionInfo.getNetworkId());
    }
    
    public int getIpAddress() {
        return (connectionInfo == null ? 0 : connectionInfo.getIpAddress());
    }
    
    public void acquireWifiLock() {
        // createWifiLock must run first, since wifiLock is assigned only there; releaseWifiLock
        // releases the lock only while it is held.
        wifiLock.acquire();
    }
    
    public void releaseWifiLock() {
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
    
    public void createWifiLock() {
        wifiLock = wifiManager.createWifiLock("Test");        
    }
    
    public List getSavedNetworks() {
        return savedNetworks;
    }
    
    public String getMacAddress() {
        return (connectionInfo == null ? "NULL" : 
                connectionInfo.getMacAddress());
    }
    
    public String getBssid() {
        return (connectionInfo == null ? "NULL" : 
                connectionInfo.getBSSID());
    }
    
    public String getConnectionInfoString() {
        return (connectionInfo == null ? "NULL" : 
                connectionInfo.toString());
    }
}
