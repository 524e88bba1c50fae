/*
 * Static connectivity checks that look up system services by their string names;
 * isNetworkConnected returns true when either the Wi-Fi check or the mobile data check passes.
 */
package com.evvalia.tools.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkStatus
{

	public static boolean isGpsEnabled(Context context)
	{
		boolean flag = false;
		// Only the GPS provider is tested, and a debug line tagged with the current thread name is
		// logged when it is on.
		LocationManager localLocationManager = (LocationManager)context.getSystemService("location");
		if(localLocationManager.isProviderEnabled("gps"))
		{
			flag = true;
			Logger.logDebug(Thread.currentThread().getName(), "isGPSEnabled"); 
		}
		
		return flag;
	}

	public static boolean isNetworkConnected(Context context)
	{
		return isWifiConnected(context) || isMobileNetworkConnected(context);
	}

	/**
	 * True when a mobile network type is known and its data link is connected.
	 */
	public static boolean isMobileNetworkConnected(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
		return telephonyManager != null && telephonyManager.getNetworkType() != 0
				&& telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED;
	}

	public static boolean isWifiConnected(Context context)
	{
		ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService("connectivity");
		if(connectivitymanager != null)
		{
			NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
			// Type 1 is ConnectivityManager.TYPE_WIFI, and only the active network is examined, so
			// Wi-Fi counts only while it is the active network.
			if(networkinfo != null && networkinfo.getType() == 1 && networkinfo.isAvailable())
				return true;
			else
				return false;			
		} else
		{
			return false;
		}
	}

	/**
	 * Unlike the other checks this is an instance method, so it needs a NetworkStatus object; it
	 * logs through Log directly rather than through Logger.
	 */
	public boolean isWifiEnabled(Context context)
	{
		boolean flag = false;
		WifiManager wifimanager = (WifiManager)context.getSystemService("wifi");
		if(wifimanager.isWifiEnabled())
		{
			flag = true;
			Log.i(Thread.currentThread().getName(), "isWIFIEnabled");
		}
		
		return flag;
	}
}
