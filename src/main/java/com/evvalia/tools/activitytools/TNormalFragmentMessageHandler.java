/*
 * Handler that passes each message to the activity's onMessage without catching exceptions and
 * without calling the base handleMessage.
 */
package com.evvalia.tools.activitytools;

import android.os.Handler;
import android.os.Message;

class TNormalFragmentMessageHandler extends Handler {
    final TNormalFragmentActivity activity;

    TNormalFragmentMessageHandler(TNormalFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onMessage(msg);
    }
}
