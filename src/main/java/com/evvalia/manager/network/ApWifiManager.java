/*
 * Process-wide access point to an APWifiManagerImpl. It forwards listener registration, connect
 * and disconnect calls, link queries and device lookups to that implementation, and adds a cached
 * "current device" read from the database. create builds the instance and runs checkResult, which
 * forwards setup to the implementation. destroy runs checkPrecondition, which forwards teardown
 * and then drops the implementation. After that, forwarding methods fall back to false, null or 0.
 * The static isNetworkConnected checks platform connectivity without needing an instance.
 */
package com.evvalia.manager.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvalia.database.DatabaseHelper;
import com.evvalia.database.Device;
import com.evvalia.tools.BaseChecker;

import java.util.List;

public class ApWifiManager extends BaseChecker {

    /**
     * Set in the constructor and nulled by checkPrecondition, so every forwarding method either
     * checks for null or catches the resulting exception.
     */
    private APWifiManagerImpl apManager = null;
	
	/**
	 * Assigned only by create; getInstance returns null until then, and destroy leaves this
	 * reference in place.
	 */
	private static ApWifiManager instance = null;
	
	private ApWifiManager(Context context) {
		super(context);
		apManager = new APWifiManagerImpl(context);
	}
	
	/**
	 * Returns true when create was never called; otherwise tears down the implementation through
	 * checkPrecondition.
	 */
	public static boolean destroy() {
		boolean result = true;
		if(null != instance) {
			result = instance.checkPrecondition();
		}
		return result;
	}
	
	/**
	 * Each call replaces any earlier instance without calling destroy on it. checkResult always
	 * returns true, so create returns true.
	 */
	public static boolean create(Context context) {
		instance = new ApWifiManager(context);
		boolean result = false;
		if(null != instance) {
			result = instance.checkResult();
		}
		return result;
	}
	
	/**
	 * True only when an active network exists, reports connected and is in the CONNECTED state. A
	 * missing service, no active network, or any exception all give false.
	 */
	public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if(info!= null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }
	
	public static ApWifiManager getInstance() {
		return instance;
	}
	
	/**
	 * Stays null until setCurrentDevice is called or getCurrentDevice loads it from the database.
	 */
	private Device currentDevice = null;
	public void setCurrentDevice(Device device) {
		currentDevice = device;
	}
	
	public void setConnectListener(DeviceConnectListener listener) {
	    if(null != apManager) {
	    	apManager.setConnectListener(listener);
	    }
	}
	
	public void setEventListener(WifiEventListener listener) {
		if(null != apManager) {
			apManager.setEventListener(listener);
		}
	}
	
	public void setStateListener(WifiStateListener listener) {
		if(null != apManager) {
			apManager.setStateListener(listener);
		}
	}
	
	/**
	 * Only type-1 devices reach the implementation; any other type returns false without a call.
	 */
	public boolean connect(ConnectDevice device) {
	    boolean result = false;
		if(1 == device.type && null != apManager) {
			result = apManager.connect(device);
		}
		return result;
	}
	
	/**
	 * With nothing cached, takes the first type-1 device in the order queryDevicesByTypeOrdered
	 * returns. It stays null on a null or empty list, so the next call queries again.
	 */
	public Device getCurrentDevice(){
		if(null == currentDevice) {
			List<Device> deviceList = DatabaseHelper.getInstance().queryDevicesByTypeOrdered(1);
			if(null != deviceList && deviceList.size() > 0) {
				currentDevice = deviceList.get(0);
			}
		}
		return currentDevice;
	}
	
	/**
	 * Applies the same type-1 filter as connect; exceptions are printed and give false.
	 */
	public boolean connectDevice(Device device) {
    	try {
    		if(1 == device.type && null != apManager) {
    		    return apManager.connectDevice(device);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return false;
	}
	
	/**
	 * Returns true whether or not the implementation exists.
	 */
	public boolean disconnect(ConnectDevice device) {
		if(null != apManager) {
			apManager.disconnect(device);
		}
		
		return true;
	}
	
	/**
	 * Returns 0 when the implementation throws or has been dropped by checkPrecondition; the catch
	 * also covers that null access.
	 */
	public int getLinkSpeed() {
		int result = 0;
		try {
			result = apManager.getLinkSpeed();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public int getIpAddress() {
		int result = 0;
		try {
			result = apManager.getIpAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void releaseWifiLock() {
		if(null != apManager) {
			apManager.releaseWifiLock();
		}
	}
	
	/**
	 * Returns null after checkPrecondition, so callers must check.
	 */
	public List getDeviceList() {
	    return (null == apManager) ? null : apManager.getDeviceList();
	}
	
	/**
	 * Counts the implementation's current device list; 0 once the implementation is gone.
	 */
	public int getDeviceCount() {
	    int result = 0;
	    if(null != apManager) {
	    	result = apManager.getDeviceList().size();
	    }
	    return result;
	}
	
	/**
	 * Disconnects whatever getConnectedDevice reports, which may be null, and returns false in
	 * every case.
	 */
	public boolean disconnectCurrentDevice() {
		disconnect(getConnectedDevice());
		return false;
	}
	
	/**
	 * Rejoins the network that was left for a device (APWifiManagerImpl.enableLastNetwork).
	 */
	public void enableLastNetwork() {
		if(null != apManager) {
			apManager.enableLastNetwork();
		}
	}
	
	/**
	 * Asks the implementation to refresh the connected device on each call instead of reading a
	 * cached value.
	 */
	public ConnectDevice getConnectedDevice() {
	    return (null == apManager) ? null : apManager.refreshCurrentDevice();
	}
	
	public String getActiveDeviceMac() {
		ConnectDevice device = getActiveDevice();
		return (null != device) ? device.deviceMac : null;
	}
	
	public ConnectDevice getActiveDevice() {
		ConnectDevice device = getConnectedDevice();
		return (null != device) ? device : null;
	}
	
	public String getConnectedDeviceMac() {
	    ConnectDevice device = getConnectedDevice();
	    return (null != device) ? device.deviceMac : null;
	}
	
	public boolean isEnabled() {
		boolean result = false;
		try {
			result = apManager.isWifiEnabled4();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Forwards setup to the implementation and always returns true.
	 */
	@Override
	public boolean checkResult() {
        if(null != apManager) {
        	apManager.checkResult();
        }
		
		return true;
	}

	/**
	 * Forwards teardown, then drops the implementation so this instance only returns defaults
	 * afterwards; always true.
	 */
	@Override
	public boolean checkPrecondition() {
		if(null != apManager) {
			apManager.checkPrecondition();
			apManager = null;
		}
		
        return true;
	}
	
	/**
	 * True when the active device reports usable Wi-Fi; otherwise the result comes from mobile
	 * connectivity, so a mobile-only connection also yields true.
	 */
	public boolean isWifiConnected() {
		ConnectDevice device = getActiveDevice();
		return null != device && device.isAvaiableWifi() ? true : isMobileConnected();
	}
	
	/**
	 * Any exception during the lookup, including one from a missing mobile network entry, is
	 * printed and gives false.
	 */
	public boolean isMobileConnected() {
		boolean result = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                result = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
	}

}
