/*
 * Static window helpers for an Activity: turning full screen on and off, keeping the screen on,
 * and reading the status bar height.
 */
package com.evvalia.tools.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class WindowUtils {
	public static int getStatusBarHeight(Context context) { 
        Class<?> c = null; 
        Object obj = null; 
        Field field = null; 
        int x = 0, statusBarHeight = 0; 
        try { 
            // The resource id of the height is read by reflection from an internal Android
            // resource class; any failure is printed and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen"); 
            obj = c.newInstance(); 
            field = c.getField("status_bar_height"); 
            x = Integer.parseInt(field.get(obj).toString()); 
            statusBarHeight = context.getResources().getDimensionPixelSize(x); 
        } catch (Exception e1) { 
            e1.printStackTrace(); 
        } 
        
        return statusBarHeight; 
    } 
	
	public static void setFullScreen(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Reading the layout parameters, changing them and writing them back alters only the
		// full-screen bit and leaves the other window flags as they are.
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow().setAttributes(lp);
	}
	
	public static void clearFullScreen(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(lp);
	}
	
	public static void keepScreenOn(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	public static void allowScreenOff(Activity activity) {
		// setFlags applies value bits only within the mask, so passing 0 with the keep-screen-on
		// mask clears just that one flag.
		activity.getWindow().setFlags(0,   
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
