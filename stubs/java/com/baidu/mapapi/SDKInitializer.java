/*
 * Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi): the map renderer is not
 * available here, so initialising only records and logs that it happened.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
	private static Context appContext = null;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
		Log.i("SDKInitializer", "map SDK stand-in initialised for " + appContext.getPackageName());
	}
}
