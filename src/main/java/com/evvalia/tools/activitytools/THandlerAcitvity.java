/*
 * Activity base whose handler passes every message it receives on to onMessage, which subclasses
 * override.
 */
package com.evvalia.tools.activitytools;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/***
 * 带Handler的ＡｃｔｉｖｉｔｙＢＡＳＥ
 */
@SuppressLint("HandlerLeak")
public class THandlerAcitvity extends TActivity {
	protected Handler handler = new THandlerMessageHandler(this);
	
    protected void onMessage(Message msg) {
    }
}
