/*
 * Manages Wi-Fi connections to access points that ConnectDevice.isOurDevice recognises. It scans
 * and filters results into Device records, builds a WifiConfiguration that matches each device's
 * security type, and connects through WifiManager.connect called by reflection, falling back to
 * addNetwork and enableNetwork. One shared ConnectDevice holds the current connection: it is
 * filled from getConnectionInfo, cleared on disconnect, and updated on the main looper when the
 * broadcast receiver posts connected or disconnected messages. checkResult registers that receiver
 * and remembers the non-device network to return to, keeping its id in preferences.
 * checkPrecondition leaves the device network, re-enables the remembered one and unregisters the
 * receiver.
 */
package com.evvalia.manager.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evvalia.database.Device;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: APWifiManagerImpl
 * @Description: Wifi连接管理实现
 */
@SuppressLint("NewApi")
public class APWifiManagerImpl extends BaseWifiManager {

    private static final String TAG = "APWifiManagerImpl";

    public static final boolean DEBUG = false;

    /**
     * Message codes posted to handler; ManagerHandler switches on the literal values 1 and 2, so
     * these must stay in step with it.
     */
    private static final int MSG_CONNECTED = 1;

    private static final int MSG_DISCONNECTED = 2;

    private static final String WIFI_LOCK_TAG = "wifi_lock";

    /**
     * Created lazily by registerReceiver and set back to null by unregisterReceiver, so non-null
     * means it is currently registered.
     */
    private NetworkConnectChangedReceiver receiver = null;
    /**
     * System Wi-Fi service fetched in the constructor; getDeviceList also uses it as its lock
     * object.
     */
    WifiManager wifiManager = null;

    /**
     * Last snapshot read from getConnectionInfo; refreshCurrentDevice and updateConnectionInfo set
     * it, and disconnect nulls it.
     */
    private WifiInfo wifiInfo = null;
    
    /**
     * Lock held between acquireWifiLock and releaseWifiLock; null means this object holds none.
     */
    private WifiManager.WifiLock wifiLock = null;

    /**
     * The single record returned by refreshCurrentDevice, so every caller holds this same instance
     * and later refreshes overwrite what they see; updateConnectionInfo and clearConnectionInfo
     * lock on it.
     */
    private ConnectDevice connectDevice = new ConnectDevice();
    
    private ConnectivityManager connectivityManager = null;

    private int pendingNetworkId = -1;
    
    /**
     * Id of a network that is not one of our devices, to rejoin later; -1 means none. checkResult
     * and disconnect set it, and enableLastNetwork uses it.
     */
    private int lastNetworkId = -1;
    
    /**
     * @Fields handler : Handler对象：用来通知连接状态的其他线程给消息
     */
    Handler handler = new ManagerHandler(this, Looper.getMainLooper());

    /**
     * 构造函数
     */
    public APWifiManagerImpl(Context context) {
        // The base class keeps the context; registerReceiver and the preference calls in
        // checkResult use that inherited field.
        super(context);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Builds a WPA/WPA2 personal config: every bitset is cleared first so only WPA and RSN with
     * TKIP and CCMP stay enabled. SSID and key are wrapped in double quotes so they are read as
     * ASCII strings, e.g. password abc123 becomes "abc123" with the quotes included. BSSID pins
     * the config to that one access point, and hiddenSSID makes the system probe for it even when
     * it is not broadcast.
     */
    private WifiConfiguration createConfiguration(String sSSID, String bssid, String sPwd) {
        WifiConfiguration wc = new WifiConfiguration();
        
        wc.allowedAuthAlgorithms.clear();
        wc.allowedGroupCiphers.clear();
        wc.allowedKeyManagement.clear();
        wc.allowedPairwiseCiphers.clear();
        wc.allowedProtocols.clear();
        
        wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        
        wc.BSSID = bssid;
        wc.preSharedKey = "\"" + sPwd + "\"";
        wc.hiddenSSID = true;
        wc.SSID = "\"" + sSSID + "\"" ;
        wc.status = WifiConfiguration.Status.ENABLED;
        
        return wc;
    }

    
    /**
     * Touches no Wi-Fi state: it resets the given record with uninit, then reports success when
     * init returns a non-negative value. With the shown init, which returns 0, any non-null device
     * gives true.
     */
    @Override
    public boolean connect(ConnectDevice device) {
        boolean result = false;
        if (device != null) {
            device.uninit();
            if (device.init() >= 0) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean disconnect(ConnectDevice device) {
        boolean result = false;
        if (device == null) {
            result = false;
        } else {
            // Reads the id before the shared record is cleared below, because when device is that
            // shared record, uninit would wipe the fields this method relies on.
            int networkId = device.networdId;
            // A device network is forgotten so the system does not rejoin it on its own. Any other
            // network keeps its id in lastNetworkId so enableLastNetwork can return to it later. A
            // negative id is ignored.
            if (device.isDevice()) {
                forgetNetwork(networkId);
            } else if (networkId >= 0) {
                lastNetworkId = networkId;
            }
            
            clearConnectionInfo();
            wifiInfo = null;
            result = true;
        }
        
        return result;
    }

    /**
     * Second connect path from a Device: the security type picks an open, WEP or PSK config. Each
     * branch adds the network, enables it with disableOthers set to true, and then switches Wi-Fi
     * on. The result is false only when enableNetwork reports failure.
     */
    public boolean connectToAp(Device device) {
        Logger.logDebug(TAG, "* connectToAP");
        boolean result = true;
        WifiConfiguration wc = new WifiConfiguration();

        // 登录到AP
        String ssid = device.ssid;
        String password = device.password;

        // getSecurityType returns OPEN, WEP, PSK, EAP or WPA, so every result other than OPEN and
        // WEP, EAP included, goes to the PSK branch below.
        String security = getSecurityType(device.cap);
        if (security.equalsIgnoreCase("OPEN")) {
            // no password required
            wc.SSID = "\"" + ssid + "\"";
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            int status = wifiManager.addNetwork(wc);
            Logger.logDebug(TAG, "# add Network returned " + status);
            if (wifiManager.enableNetwork(status, true)) {
                wifiManager.setWifiEnabled(true);
            } else {
                result = false;
            }

        } else if (security.equalsIgnoreCase("WEP")) {
            wc.SSID = "\"" + ssid + "\"";
            // The WEP key is always quoted here, so it is treated as an ASCII passphrase even if
            // it is written in hex; createConfigForDevice handles hex keys differently.
            wc.wepKeys[0] = "\"" + password + "\"";
            wc.wepTxKeyIndex = 0;
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            int status = wifiManager.addNetwork(wc);
            Logger.logDebug(TAG, "### 1 ### add Network returned " + status);

            if (wifiManager.enableNetwork(status, true)) {
                wifiManager.setWifiEnabled(true);
            } else {
                result = false;
            }

        } else {
            // security is WPA, PSK, or EAP
            wc.SSID = "\"" + ssid + "\"";
            wc.preSharedKey = "\"" + password + "\"";
            wc.hiddenSSID = true;
            wc.status = WifiConfiguration.Status.ENABLED;
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            int status = wifiManager.addNetwork(wc);

            Logger.logDebug(TAG, "### 2 ### add Network returned " + status);
            if (wifiManager.enableNetwork(status, true)) {
                wifiManager.setWifiEnabled(true);
            } else {
                result = false;
            }
        }

        return result;
    }

    public int getLinkSpeed() {
        return wifiManager.getConnectionInfo().getLinkSpeed();
    }

    public int getIpAddress() {
        // Comes straight from the current WifiInfo; 0 means no address has been assigned, which
        // the receiver also uses to confirm a disconnect.
        return wifiManager.getConnectionInfo().getIpAddress();
    }

    /**
     * Scanning needs Wi-Fi on, so it is enabled first. The scan finishes in the background, and
     * getDeviceList later reads the results with getScanResults.
     */
    public void startScan() {
        if (wifiManager != null) {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            
            wifiManager.startScan();
        }
    }

    /**
     * Keeps only scan results that have a non-empty SSID and that isOurDevice accepts, and maps
     * each to a Device of type 1. Returns null when the system gives no scan list, and an empty
     * list when nothing matches. Locking on wifiManager serialises concurrent callers of this
     * method.
     */
    @Override
    public List getDeviceList() {
        synchronized (wifiManager) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults == null)
                return null;
            List<Device> list = new ArrayList<Device>();

            for (ScanResult r : scanResults) {
                if (r.SSID == null || r.SSID.length() == 0) {
                    continue;
                }

                if (!ConnectDevice.isOurDevice(r.BSSID, r.SSID)) {
                    continue;
                }
                
                Device device = new Device();
                device.type = 1;
                device.ssid = r.SSID;
                device.macAddress = r.BSSID;
                // calculateSignalLevel with 5 levels maps the dBm reading into a bucket from 0 to
                // 4, where stronger signals give higher numbers.
                device.sig = wifiManager.calculateSignalLevel(r.level, 5);
                device.cap = r.capabilities;

                list.add(device);
            }

            return list;
        }
    }
    
    

    public boolean isDeviceConnected(Device device) {
        boolean result = false;
        
        return result;
    }
    
    /**
     * Refreshes the snapshot first, so disconnect acts on the live connection: a device network is
     * forgotten, and any other network has its id remembered.
     */
    @Override
    public boolean disconnectCurrentDevice() {
        return disconnect(refreshCurrentDevice());
    }

    /**
     * Copies the live WifiInfo into the shared record; when there is no info, the fields are reset
     * instead, with -1 for networdId and rssi. The record is returned in both cases.
     */
    public ConnectDevice refreshCurrentDevice() {
        wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            connectDevice.deviceMac = null;
            connectDevice.ipAddress = 0;
            connectDevice.linkSpeed = 0;
            connectDevice.phoneMac = null;
            connectDevice.networdId = -1;
            connectDevice.rssi = -1;
            connectDevice.ssid = null;
            connectDevice.ssid = null;
            connectDevice.type = 1;
        } else {
            wifiInfo = wifiManager.getConnectionInfo();
            connectDevice.deviceMac = wifiInfo.getBSSID();
            connectDevice.ipAddress = wifiInfo.getIpAddress();
            connectDevice.linkSpeed = wifiInfo.getLinkSpeed();
            connectDevice.phoneMac = wifiInfo.getMacAddress();
            connectDevice.networdId = wifiInfo.getNetworkId();
            connectDevice.rssi = wifiInfo.getRssi();
            connectDevice.ssid = wifiInfo.getSSID();
            // getSSID returns quoted names, e.g. "\"Cam\"", which becomes Cam here, so callers and
            // isOurDevice compare unquoted names.
            connectDevice.ssid = FormatUtils.removePrefixAndSuffix(connectDevice.ssid, "\"", "\"");
            connectDevice.type = 1;
        }
        
        // CarDeviceManager is initialised with the shared record only while getInstance() returns
        // null, so only the first refresh with no instance does this.
        if (CarDeviceManager.getInstance() == null) {
            CarDeviceManager.init(context, connectDevice);
        }
        
        return connectDevice;
    }
    
    
    /**
     * Returns 0 when an id was remembered and enabling it was requested, and -1 otherwise. The
     * boolean from enableNetwork is not checked, and disableOthers set to true makes the system
     * prefer that network.
     */
    public int enableLastNetwork() {
        int result = -1;
        if (lastNetworkId != -1) {
            wifiManager.enableNetwork(lastNetworkId, true);
            result = 0;
        }
        return result;
    }
    
    public ConnectDevice getCachedDevice() {
        return null;
    }
    
    public String getCachedDeviceMac() {
        ConnectDevice cacheDev = getCachedDevice();
        if (cacheDev == null) {
            return null;
        }
        return cacheDev.deviceMac;
    }

    /**
     * Returns the BSSID only when the current connection is one of our devices and has an IP
     * address; otherwise returns null.
     */
    public String getCurrentDeviceMac() {
        ConnectDevice currDev = refreshCurrentDevice();
        if (currDev != null && currDev.isAvailableDevice()) {
            return currDev.deviceMac;
        }
        return null;
    }
    /**
     * Always drops the current connection first, forgetting a device network or remembering any
     * other one. It then switches Wi-Fi on, builds a config for the device and connects. Returns
     * false when wifiManager or device is null.
     */
    @Override
    public boolean connectDevice(Device device) {
        disconnectCurrentDevice();
        boolean result = false;
        
        if (wifiManager != null && device != null) {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            WifiConfiguration wifiConfig = createConfigForDevice(device);
            result =  connectNetwork(wifiConfig);
        }
        
        return result;
    }
    
    /**
     * getSecurityType checks WPA first, so a capability string such as "[WPA2-PSK-CCMP][ESS]"
     * gives "WPA" and takes the createConfiguration branch. "[WEP][ESS]" gives "WEP", and "[ESS]"
     * gives "OPEN".
     */
    private WifiConfiguration createConfigForDevice(Device device) {
        WifiConfiguration config = new WifiConfiguration();

        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // SSID特殊字符处理
        config.SSID = "\"" + device.ssid + "\"";

        String security = getSecurityType(device.cap);
        String password = device.password;
        if (security.equals("OPEN")) {
            // open
            config.wepKeys[0] = "";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (security.equals("WEP")) {
            // wep
            if (!TextUtils.isEmpty(password)) {
                // A key of 10, 26 or 58 hex digits is stored unquoted and read as raw hex. Any
                // other key is quoted as ASCII, e.g. abcde becomes "abcde" with the quotes
                // included.
                if (isValidWepKey(password)) {
                    config.wepKeys[0] = password;
                } else {
                    config.wepKeys[0] = "\"" + password + "\"";
                }
            }
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (security.equals("WPA") || security.equals("WPA2-PSK")) {
            // WPA
            config = createConfiguration(device.ssid, device.macAddress, password);
        }

        return config;
    }
    
    /**
     * Checks the length first, then the characters: "0A1B2C3D4E" has 10 hex digits and gives true,
     * while "0A1B2C3D4G" fails at G.
     */
    private static boolean isValidWepKey(String key) {
        final int len = key.length();
        return (len == 10 || len == 26 || len == 58) && isHexString(key);
    }

    /**
     * Scans from the end and stops at the first character outside 0-9, A-F and a-f; for an empty
     * string the loop never runs, so it returns true.
     */
    private static boolean isHexString(String s) {
        boolean success = true;
        for (int i = s.length() - 1; i >= 0; --i) {
            final char c = s.charAt(i);
            if (!(('0' <= c && c <= '9') || ('A' <= c && c <= 'F') || ('a' <= c && c <= 'f'))) {
                success = false;
                break;
            }
        }
        return success;
    }

    /**
     * Tests the modes from the end of the array, so the order is WPA, EAP, PSK, then WEP; the
     * first case-sensitive substring found wins, and OPEN is the default. A null cap throws
     * NullPointerException at contains.
     */
    public String getSecurityType(String cap) {
        String security = "OPEN";
        Logger.logInfo(TAG, "* getScanResultSecurity");
        Logger.logInfo(TAG, "cap = " + cap);
        String[] securityModes = {
                "WEP", "PSK", "EAP", "WPA"
        };
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (cap.contains(securityModes[i])) {
                security = securityModes[i];
                break;
            }
        }
        return security;
    }
    
    /**
     * Invokes WifiManager.connect(WifiConfiguration, ActionListener) by reflection with a null
     * listener, so no callback follows. If the method is missing, getMethod throws, and the catch
     * block falls back to addNetwork and enableNetwork. Returns true for any non-null config
     * whichever path ran, so true does not mean the network was joined.
     */
    private boolean connectNetwork(WifiConfiguration config) {
        boolean result = false;
        if (config != null) {
            try {
                @SuppressWarnings("rawtypes")
                Class manager = wifiManager.getClass();
                @SuppressWarnings("rawtypes")
                Class listener = Class.forName("android.net.wifi.WifiManager$ActionListener");
                Method connect = manager.getMethod("connect",
                        WifiConfiguration.class, listener);
                Object[] conArgsList = new Object[] {
                        config, null
                };
                if (connect != null) {
                    connect.invoke(wifiManager, conArgsList);
                } else {
                    int netID = wifiManager.addNetwork(config);
                    wifiManager.enableNetwork(netID, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                int netID = wifiManager.addNetwork(config);
                wifiManager.enableNetwork(netID, true);
            }
            result = true;
        }
        return result;
    }

    private WifiConfiguration findMatchingConfiguration(List<WifiConfiguration> configsInSystem,
            ScanResult scanResult) {
        if (configsInSystem == null || scanResult == null) {
            return null;
        }

        for (int index = configsInSystem.size() - 1; index >= 0; index--) {
            WifiConfiguration curConfig = configsInSystem.get(index);
            if (scanResult.BSSID != null
                    && scanResult.BSSID.equalsIgnoreCase(curConfig.BSSID)
                    || (scanResult.SSID != null && FormatUtils
                            .removePrefixAndSuffix(scanResult.SSID, "\"", "\"")
                            .equalsIgnoreCase(
                                    FormatUtils.removePrefixAndSuffix(curConfig.SSID,
                                            "\"", "\"")))) {
                return curConfig;
            }
        }

        return null;
    }
    
    /**
     * Invokes WifiManager.forget(int, ActionListener) by reflection to delete the saved network,
     * falling back to removeNetwork on any exception; negative ids are ignored.
     */
    private void forgetNetwork(int netId) {
        if (netId >= 0) {
            try {
                @SuppressWarnings("rawtypes")
                Class manager = wifiManager.getClass();
                @SuppressWarnings("rawtypes")
                Class listener = Class.forName("android.net.wifi.WifiManager$ActionListener");
                Method forget = manager.getMethod("forget",
                        int.class, listener);
                Object[] forgetArgsList = new Object[] {
                        netId, null
                };
                if (forget != null) {
                    forget.invoke(wifiManager, forgetArgsList);
                } else {
                    wifiManager.removeNetwork(netId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                wifiManager.removeNetwork(netId);
            }
        }
    }
    
    private void disableNetwork(int netId) {
        if (netId >= 0) {
            try {
                @SuppressWarnings("rawtypes")
                Class manager = wifiManager.getClass();
                @SuppressWarnings("rawtypes")
                Class listener = Class.forName("android.net.wifi.WifiManager$ActionListener");
                Method connect = manager.getMethod("disable",
                        int.class, listener);
                Object[] conArgsList = new Object[] {
                        netId, null
                };
                if (connect != null) {
                    connect.invoke(wifiManager, conArgsList);
                } else {
                    wifiManager.removeNetwork(netId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                wifiManager.removeNetwork(netId);
            }
        }
    }
    
    private boolean isInScanResults(List<ScanResult> scanResults, WifiConfiguration configuration) {
        boolean result = false;
        
        if (scanResults != null && configuration != null) {
            for (ScanResult scanResult : scanResults) {
                if (configuration.BSSID != null 
                        && configuration.BSSID.equalsIgnoreCase(scanResult.BSSID)) {
                    result = true;
                    break;
                }
            }
        }
        
        
        return result;
    }
    private void noop(){
    };

    // Returns a saved configuration matching a scanned network that is not one of our devices
    private WifiConfiguration findAvailableConfiguredNetwork() {
        wifiManager.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null || scanResults.size() == 0) {
            return null;
        }

        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null || configuredNetworks.size() == 0) {
            return null;
        }

        for (ScanResult scanResult : scanResults) {
            if (!ConnectDevice.isOurDevice(scanResult.BSSID, scanResult.SSID)) {
                WifiConfiguration configuration = findMatchingConfiguration(configuredNetworks, scanResult);
                if (configuration != null) {
                    return configuration;
                }
            }
        }

        return null;
    }

    /**
     * Creates and acquires a new lock on each call and stores it for releaseWifiLock; it always
     * returns true.
     */
    @Override
    public boolean acquireWifiLock() {
        wifiLock = wifiManager.createWifiLock(WIFI_LOCK_TAG);
        wifiLock.acquire();
        
        return true;
    }
    
    /**
     * Returns false when no lock is held, so calling it twice is harmless.
     */
    @Override
    public boolean releaseWifiLock() {
        boolean result = false;
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
            result = true;
        }
        return result;
    }

    public boolean isWifiEnabled4() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Registers the receiver, then records the network to return to. If the current connection is
     * not one of our devices, its id is stored and saved under "last_network_id"; otherwise the
     * saved value is reloaded. With Wi-Fi idle, the BSSID is null, so isOurDevice is false and -1
     * is stored, which later makes enableLastNetwork do nothing.
     */
    @Override
    public boolean checkResult() {
        
        registerReceiver();
        
        WifiInfo lastWifiInfo = wifiManager.getConnectionInfo();
        if (lastWifiInfo != null && !ConnectDevice.isOurDevice(lastWifiInfo.getBSSID(), lastWifiInfo.getSSID())) {
            lastNetworkId = lastWifiInfo.getNetworkId();
            PreferenceStoreHolder.getInstance(context).putInt("last_network_id", lastNetworkId);
        } else {
            lastNetworkId = PreferenceStoreHolder.getInstance(context).getInt("last_network_id", lastNetworkId);
        }
        
        Logger.logDebug(TAG, "mLastWifiInfo, netWorkId = " + (lastWifiInfo == null ? -1 : lastWifiInfo.getNetworkId()));
        
        return true;
    }

    /**
     * Leaves a device network only when it has an IP address, then rejoins the remembered network
     * and stops listening for broadcasts. Always returns true.
     */
    @Override
    public boolean checkPrecondition() {
        ConnectDevice lastDevice = refreshCurrentDevice();
        if (lastDevice != null && lastDevice.isAvailableDevice()) {
            disconnect(lastDevice);
        }
        
        enableLastNetwork();
        unregisterReceiver();
        return true;
    }
    
    /**
     * Listens for connectivity, Wi-Fi on/off, network state and supplicant state broadcasts. The
     * supplicant broadcast is the one carrying EXTRA_SUPPLICANT_ERROR, which onReceive checks.
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new NetworkConnectChangedReceiver(this);
        }
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        
        context.registerReceiver(receiver, filter);
    }
    
    /**
     * Nulling the field keeps a second call from unregistering again, which
     * Context.unregisterReceiver would reject with IllegalArgumentException.
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
    
    private boolean reenablePendingNetwork() {
        boolean result = true;
        if (pendingNetworkId != -1) {
            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration conf : configs) {
                if (conf.networkId == pendingNetworkId) {
                    wifiManager.addNetwork(conf);
                    wifiManager.enableNetwork(conf.networkId, true);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Runs on the main looper after a connected broadcast. It fills the shared record under its
     * lock, and leaves it unchanged when getConnectionInfo is null or reports network id -1 (not
     * associated).
     */
    final void updateConnectionInfo() {
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null || wifiInfo.getNetworkId() == -1) {
                Logger.logDebug(TAG, "current device = null");
            } else {
                synchronized (connectDevice) {
                    connectDevice.deviceMac = wifiInfo.getBSSID();
                    connectDevice.ipAddress = wifiInfo.getIpAddress();
                    connectDevice.linkSpeed = wifiInfo.getLinkSpeed();
                    connectDevice.phoneMac = wifiInfo.getMacAddress();
                    connectDevice.networdId = wifiInfo.getNetworkId();
                    connectDevice.rssi = wifiInfo.getRssi();
                    connectDevice.ssid = wifiInfo.getSSID();
                    connectDevice.ssid = FormatUtils.removePrefixAndSuffix(connectDevice.ssid, "\"", "\"");
                    connectDevice.type = 1;
                }
            }
        }
    }

    /**
     * uninit clears only ssid, deviceMac, ipAddress and isConnected, so networdId, rssi, linkSpeed
     * and phoneMac keep their last values.
     */
    final void clearConnectionInfo() {
        synchronized (connectDevice) {
            connectDevice.uninit();

        }
    }
    
    /**
     * Holds the manager so it can reach its handler, wifiManager and eventListener. Each broadcast
     * is mapped to the current Wi-Fi detailed state rather than to the broadcast that arrived.
     */
    public static class NetworkConnectChangedReceiver extends BroadcastReceiver {
        final APWifiManagerImpl manager;
        private long lastConnectTime = 0;
        /**
         * Time of the last DISCONNECTED broadcast let through; it starts at 0, so the first one
         * always passes the 1000 ms check.
         */
        private long lastDisconnectTime = 0;

        public NetworkConnectChangedReceiver(APWifiManagerImpl manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Logger.logDebug(TAG, "intent.acition = " + intent.getAction());
            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        Logger.logDebug("APActivity", "WIFI_STATE_DISABLING");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        Logger.logDebug("APActivity", "WIFI_STATE_DISABLED");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        Logger.logDebug("APActivity", "WIFI_STATE_ENABLING");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Logger.logDebug("APActivity", "WIFI_STATE_ENABLED");
                        break;
                    default:
                        break;
                }
            }
            NetworkInfo singleInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (singleInfo != null) {
                State singleState = singleInfo.getState();
                Logger.logDebug(TAG, "singleState = " + singleState);
                if (singleState.equals(State.CONNECTING)) {

                } else if (singleState.equals(State.CONNECTED)) {

                } else if (singleState.equals(State.SUSPENDED)) {

                } else if (singleState.equals(State.DISCONNECTING)) {

                } else if (singleState.equals(State.DISCONNECTED)) {

                } else if (singleState.equals(State.UNKNOWN)) {

                }
            }

            // Reads connectivity fresh on every broadcast, so any of the four registered actions
            // leads to the same state dispatch below.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                Logger.logDebug(TAG, "无网络连接");
            } else {
                Logger.logDebug(TAG, "网络连接类型为" + info.getTypeName());
            }

            // The error extra is present only on supplicant broadcasts; other actions give the
            // default 0, so only a real ERROR_AUTHENTICATING reaches onAuthenticationError.
            int errorState = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
            Logger.logDebug(TAG, "errorState = " + errorState);
            if (errorState == WifiManager.ERROR_AUTHENTICATING) {
                if (manager.eventListener != null) {
                    manager.eventListener.onAuthenticationError();
                }
            }
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            DetailedState wifiState = wifiNetworkInfo.getDetailedState();
            Logger.logDebug(TAG, "detail state = " + wifiState);
            long currentTime = System.currentTimeMillis();
            // Posting MSG_CONNECTED refreshes the shared record on the main looper. Every
            // broadcast seen while connected posts again, so listeners can get onConnected more
            // than once.
            if (wifiState == DetailedState.CONNECTED) {
                manager.handler.sendEmptyMessage(MSG_CONNECTED);
                if (manager.eventListener != null) {
                    manager.eventListener.onConnected();
                }
                lastConnectTime = currentTime;
            } else if (wifiState == DetailedState.CONNECTING) {
                
                if (manager.eventListener != null) {
                    manager.eventListener.onConnecting();
                }
            } else if (wifiState == DetailedState.DISCONNECTED) {
                // Drops DISCONNECTED broadcasts within 1000 ms of the last one let through. For
                // example, at 0, 400 and 1500 ms the first is handled, the second is skipped and
                // the third is handled. The disconnect is reported only when the connection info
                // shows IP 0, but the timestamp is updated either way.
                if (currentTime - lastDisconnectTime > 1000) {
                    WifiInfo wifiInfo = manager.wifiManager.getConnectionInfo();
                    if (wifiInfo != null && wifiInfo.getIpAddress() == 0) {
                        manager.handler.sendEmptyMessage(MSG_DISCONNECTED);
                        if (manager.eventListener != null) {
                            manager.eventListener.onDisconnected();
                        }
                    }
                    
                    lastDisconnectTime = currentTime;
                }
                
               
            } else if (wifiState == DetailedState.DISCONNECTING) {
                // The remaining detailed states are passed straight to the listener when one is
                // set, with no handler message and no debounce.
                if (manager.eventListener != null) {
                    manager.eventListener.onDisconnecting();
                }
            } else if (wifiState == DetailedState.FAILED) {
                if (manager.eventListener != null) {
                    manager.eventListener.onFailed();
                }
            } else if (wifiState == DetailedState.OBTAINING_IPADDR) {
                if (manager.eventListener != null) {
                    manager.eventListener.onObtainingIpAddress();
                }
            } else if (wifiState == DetailedState.VERIFYING_POOR_LINK) {
                if (manager.eventListener != null) {
                    manager.eventListener.onVerifyingPoorLink();
                }
            }
        }
    }
}
