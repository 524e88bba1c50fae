/*
 * Static helper that wraps a Runnable in a Message, with what set to WHAT_RUN, and sends it to one
 * shared RunnableHandler. post waits FRAME_DELAY (16 ms); postDelayed waits the given number of
 * milliseconds.
 */
package com.evvalia.tools.tviews;

import android.os.Handler;
import android.os.Message;

public class MainThreadPoster {
	
	public static final int FRAME_DELAY = 16;
	private static final int WHAT_RUN = 1000;
	
	private static final Handler handler = new RunnableHandler();
	
	private MainThreadPoster(){
		throw new UnsupportedOperationException();
	}
	
	public static void post(Runnable r) {
		Message msg = new Message();
		msg.what = WHAT_RUN;
		msg.obj = r;
		handler.sendMessageDelayed(msg, FRAME_DELAY);
	}
	
	public static void postDelayed(Runnable r, long delay) {
		Message msg = new Message();
		msg.what = WHAT_RUN;
		msg.obj = r;
		handler.sendMessageDelayed(msg, delay);
	}
	
}
