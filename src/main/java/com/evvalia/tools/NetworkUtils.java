/*
 * Static checks of connectivity through system services: GPS provider state, whether the active
 * network is available Wi-Fi, and whether mobile data is connected. isNetworkAvailable is true
 * when either of the last two holds. isWifiEnabled2, unlike the others, is an instance method and
 * reports only whether the Wi-Fi radio is switched on.
 */
package com.evvalia.tools;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evvalia.tools.util.Logger;

public class NetworkUtils {

	public static boolean isGpsEnabled(Context context){
		// A debug line is logged only when the provider is on.
		LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			Logger.logDebug(Thread.currentThread().getName(), "isGPSEnabled");
			return true;
		}
		return false;
	}

	/**
	 * @Description:主要是检测网络设备是否启用或者可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// The mobile check runs only when the Wi-Fi check fails.
		return isWifiConnected(context) || isMobileNetworkAvailable(context);
	}

	/**
	 * @Description:手机网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isMobileNetworkAvailable(Context context) {
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null) {
			// A known mobile network type is not enough: its data connection must be up too.
			if (telephony.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN
					&& telephony.getDataState() == TelephonyManager.DATA_CONNECTED) {
				return true;
			}
		}
		return false;
	}

	public boolean isWifiEnabled2(Context context) {
		boolean value = false;
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifi.isWifiEnabled()) {
			value = true;
			Log.i(Thread.currentThread().getName(), "isWIFIEnabled");
		}
		return value;
	}

	/**
	 * @Description:当前活动网络是否为可用的 WiFi
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// getActiveNetworkInfo is null when there is no default network. A mobile network that
			// is active while Wi-Fi is also on still gives false here, and availability is tested
			// rather than isConnected.
			if (networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI
					&& networkInfo.isAvailable()) {
				return true;
			}
		}

		return false;
	}
}
