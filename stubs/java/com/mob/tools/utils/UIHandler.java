/*
 * Stand-in for the ShareSDK tools' UIHandler (com.mob.tools.utils): runs a Handler.Callback on the
 * main thread. Plain stand-in with the member the app calls.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	/**
	 * Hands the message to callback.handleMessage on the main thread; false if it could not be
	 * queued.
	 */
	public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
		return new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.handleMessage(msg);
			}
		});
	}
}
