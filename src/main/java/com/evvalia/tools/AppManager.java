/*
 * Keeps a process-wide list of activities so they can all be finished at once, and switches the
 * locale used by the app's resources. addActivity and removeActivity maintain the shared static
 * list, and finishAll drains it from the front. The two setLocale overloads change the locale on
 * the Configuration from getResources, then push it back with updateConfiguration.
 */
package com.evvalia.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppManager {
	/**
	 * Static and shared by every caller. It holds only what addActivity put in, and duplicates are
	 * kept.
	 */
	private static List activities = new ArrayList();

	/**
	 * Each activity is taken out of the list before finish is called, so a removeActivity call
	 * made for it finds nothing, and the loop stops once the list is empty.
	 */
	public static void finishAll() {
		if (activities == null || activities.size() == 0)
			return;
		while (activities.size() > 0) {
			Activity activity = (Activity) activities.remove(0);
			activity.finish();
		}
	}

	public static void addActivity(Activity act) {
		activities.add(act);
	}

	public static void setLocale(Activity activity, Locale target) {
		Configuration config = activity.getResources().getConfiguration();
		config.locale = target;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		activity.getResources().updateConfiguration(config, dm);// 更新配置
		activity.getResources().flushLayoutCache();// 刷新缓存
	}

	/**
	 * Same steps as the Activity overload, for any Context, including one with no window.
	 */
	public static void setLocale(Context context, Locale target) {
		Configuration config = context.getResources().getConfiguration();
		config.locale = target;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		context.getResources().updateConfiguration(config, dm);// 更新配置
		context.getResources().flushLayoutCache();// 刷新缓存
	}
	
	public static void removeActivity(Activity activity){
		activities.remove(activity);
	}
}
