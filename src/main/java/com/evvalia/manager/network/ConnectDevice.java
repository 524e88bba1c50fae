/*
 * Holds a snapshot of a Wi-Fi connection and decides whether a network is one of our devices by
 * MAC or SSID prefix. APWifiManagerImpl fills one instance from WifiInfo and clears it with
 * uninit. isAvailableDevice and isAvaiableWifi combine that prefix test with a non-zero IP
 * address.
 */
package com.evvalia.manager.network;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectDevice implements Parcelable {

    private static final String MAC_PREFIX = "54:e4:bd";
    private static final String SSID_PREFIX = "XPLORE_";
    /**
     * Matches SSIDs that still carry the surrounding quote that WifiInfo.getSSID adds.
     */
    private static final String SSID_PREFIX_2 = "\"" + SSID_PREFIX;

    private final String TAG = "ConnectDevice";

    public String phoneMac = null;

    public String ssid = null;

    public String deviceMac = null;

    public int ipAddress = 0;

    public int networdId = 0;

    public int linkSpeed = 0;

    public int rssi = 0;

    public boolean isConnected = false;

    public int isVerify = VERIFY_NONE;

    public static int VERIFY_NONE = 0;
    public static int VERIFY_SUCCESSED = 1;
    public static int VERIFY_ING = 2;
    public static int VERIFY_FAILED = 3;

    public int type = 0;

    private String mIpAddr = null;

    /**
     * Returns false whenever either argument is null. startsWith is case-sensitive, so only a
     * lowercase MAC prefix matches.
     */
    public static boolean isOurDevice(String mac, String ssid) {
        return mac != null
                && ssid != null
                && (mac.startsWith(MAC_PREFIX) || ssid.startsWith(SSID_PREFIX) || ssid
                        .startsWith(SSID_PREFIX_2));
    }

    public ConnectDevice() {
    }

    public int init() {
        return 0;
    }

    /**
     * Clears only the identity and address fields; networdId and the other fields keep their
     * values.
     */
    public int uninit() {
        ssid = null;
        deviceMac = null;
        ipAddress = 0;
        isConnected = false;
        return 0;
    }

    /**
     * An ipAddress of 0 means no address has been assigned yet, so a device joined before DHCP
     * finishes does not count as available.
     */
    public boolean isAvailableDevice() {
        return isOurDevice(deviceMac, ssid) && ipAddress != 0;
    }

    /**
     * The counterpart of isAvailableDevice: a network with a known BSSID that is not one of our
     * devices and has an address.
     */
    public boolean isAvaiableWifi() {
        return deviceMac != null && !isOurDevice(deviceMac, ssid) && ipAddress != 0;
    }

    public boolean isDevice() {
        return isOurDevice(deviceMac, ssid);
    }

    @Override
    public String toString() {
        return "mac = " + phoneMac + ", ssid = " + ssid + ",bssid = " + deviceMac
                + ", netWorkId = " + networdId;
    }

    public String getDevIpAddr() {
        return mIpAddr;
    }

    /*************************************************************************
     * interfaces for Parcelable
     ************************************************************************/
    public static final Creator CREATOR = new ConnectDeviceCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
