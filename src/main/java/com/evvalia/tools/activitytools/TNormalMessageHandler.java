/*
 * Handler that forwards each message to the activity's onMessage, catching any Exception and
 * printing its stack trace, so a failing message is logged rather than thrown out of the handler.
 */
package com.evvalia.tools.activitytools;

import android.os.Handler;
import android.os.Message;

class TNormalMessageHandler extends Handler {
    final TNormalActivity activity;

    TNormalMessageHandler(TNormalActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            activity.onMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
