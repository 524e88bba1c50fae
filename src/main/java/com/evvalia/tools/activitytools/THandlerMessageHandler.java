package com.evvalia.tools.activitytools;

import android.os.Handler;
import android.os.Message;

/**
 * Keeps a reference to the activity and passes messages on to it.
 */
class THandlerMessageHandler extends Handler{
    final THandlerAcitvity activity;

    THandlerMessageHandler(THandlerAcitvity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Passes the message on to the activity's onMessage.
        super.handleMessage(msg);
        activity.onMessage(msg);
    }
}
