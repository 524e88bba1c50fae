/*
 * Passes system broadcasts on to the device activity. Screen-on and screen-off call the matching
 * activity methods, and a close-system-dialogs broadcast whose reason is homekey calls
 * onHomeKeyPressed. The recent-apps, lock and assist reasons are only logged, and any other action
 * does nothing beyond the first log line.
 */
package com.evvalia.activity.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvalia.tools.util.Logger;

class XploreDeviceHomeKeyReceiver extends BroadcastReceiver {
    /**
     * Values of the reason extra of a close-system-dialogs broadcast. Only the recent-apps
     * constant is referenced by name below; the others appear as literals with the same text.
     */
    private static final String REASON_ASSIST = "assist";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_KEY = "reason";
    private static final String REASON_LOCK = "lock";
    private static final String REASON_RECENT_APPS = "recentapps";
    private static final String TAG = "HomeReceiver";
    final XploreDeviceActivity activity;

    XploreDeviceHomeKeyReceiver(XploreDeviceActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logInfo(TAG, "onReceive: action: " + action);
        if ("android.intent.action.SCREEN_ON".equals(action)) {
            this.activity.onScreenOn();
        } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
            this.activity.onScreenOff();
        } else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
            // A missing extra yields null, which matches none of the reasons, so such a broadcast
            // is only logged.
            String reason = intent.getStringExtra("reason");
            Logger.logInfo(TAG, "reason: " + reason);
            if ("homekey".equals(reason)) {
                Logger.logInfo(TAG, "homekey");
                this.activity.onHomeKeyPressed();
            } else if (REASON_RECENT_APPS.equals(reason)) {
                Logger.logInfo(TAG, "long press home key or activity switch");
            } else if ("lock".equals(reason)) {
                Logger.logInfo(TAG, "lock");
            } else if ("assist".equals(reason)) {
                Logger.logInfo(TAG, "assist");
            }
        }
    }
}
