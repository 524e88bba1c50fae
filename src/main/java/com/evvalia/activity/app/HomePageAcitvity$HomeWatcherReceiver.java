/*
 * Routes system broadcasts to the home page activity that owns this receiver. Screen-on and
 * screen-off actions call the activity's matching handlers. A close-system-dialogs broadcast is
 * split by its "reason" extra: only the home-key reason reaches the activity, while the
 * recent-apps, lock and assist reasons are only logged. The activity's filter also includes
 * user-present, which falls through every branch here and leaves just the action log line.
 */
package com.evvalia.activity.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvalia.tools.util.Logger;

public class HomePageAcitvity$HomeWatcherReceiver
    extends BroadcastReceiver {

  private static final String TAG = "HomeReceiver";
  private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
  private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
  private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
  private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
  private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
  /**
   * Target of every forwarded callback; set once in the constructor.
   */
  final HomePageAcitvity activity;

  public HomePageAcitvity$HomeWatcherReceiver(HomePageAcitvity act) {
    activity = act;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Logger.logInfo(TAG, (new StringBuilder()).append("onReceive: action: ").append(action).toString());
    if (android.content.Intent.ACTION_SCREEN_ON.equals(action)) {
      activity.onScreenOn();
    } else if (android.content.Intent.ACTION_SCREEN_OFF.equals(action)) {
      activity.onScreenOff();
    } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
      // The reason extra may be absent, giving null; every comparison calls equals on a constant,
      // so a null reason matches no branch and is only logged.
      String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
      Logger.logInfo(TAG, (new StringBuilder()).append("reason: ").append(reason).toString());
      if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
        Logger.logInfo(TAG, SYSTEM_DIALOG_REASON_HOME_KEY);
        activity.onHomeKeyPressed();
      } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
        Logger.logInfo(TAG, "long press home key or activity switch");
      } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
        Logger.logInfo(TAG, SYSTEM_DIALOG_REASON_LOCK);
      } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
        Logger.logInfo(TAG, SYSTEM_DIALOG_REASON_ASSIST);
      }
    }
  }
}
