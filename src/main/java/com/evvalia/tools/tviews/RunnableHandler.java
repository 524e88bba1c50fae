package com.evvalia.tools.tviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the Runnable carried in each message's obj on the main thread.
 */
class RunnableHandler extends Handler {

	RunnableHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages whose obj is not a Runnable are ignored, not treated as an error.
		if (msg.obj instanceof Runnable) {
			((Runnable) msg.obj).run();
		}
	}
}
