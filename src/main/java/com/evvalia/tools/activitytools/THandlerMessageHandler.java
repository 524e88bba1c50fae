package com.evvalia.tools.activitytools;

import android.os.Handler;
import android.os.Message;

/**
 * Keeps a reference to the activity, but messages only reach the base Handler.
 */
class THandlerMessageHandler extends Handler{
    final THandlerAcitvity activity;

    THandlerMessageHandler(THandlerAcitvity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Does not call onMessage on the activity.
        super.handleMessage(msg);
    }
}
