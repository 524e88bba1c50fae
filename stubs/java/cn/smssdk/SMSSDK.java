/*
 * Stand-in for the SMSSDK sign-in service (cn.smssdk): no SMS can be sent from here; it keeps the
 * app key it was started with.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

public class SMSSDK {
	private static String appKey = null;

	public static void initSDK(Context context, String key, String secret) {
		appKey = key;
		Log.i("SMSSDK", "SMS SDK stand-in initialised with app key " + appKey);
	}

	public static void unregisterAllEventHandler() {
	}
}
