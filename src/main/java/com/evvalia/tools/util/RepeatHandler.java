/*
 * Runs the press-and-hold loop for a RepeatTouchListener on the looper of the thread that built
 * it. START, sent after the initial delay, begins ticking. Each TICK posts a REPEAT, which calls
 * onRepeat, and reschedules itself with a shorter delay. Ticking stops as soon as the owner's
 * released or moved flag is set.
 */
package com.evvalia.tools.util;

import android.os.Handler;
import android.os.Message;

class RepeatHandler extends Handler {
	final RepeatTouchListener owner;

	RepeatHandler(RepeatTouchListener listener) {
		this.owner = listener;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case RepeatTouchListener.MSG_REPEAT:
			owner.onRepeat();
			break;
		case RepeatTouchListener.MSG_START:
			if (!owner.released && !owner.moved) {
				owner.handler.sendEmptyMessage(RepeatTouchListener.MSG_TICK);
			}
			break;
		case RepeatTouchListener.MSG_TICK:
			if (!owner.released && !owner.moved) {
				owner.handler.sendEmptyMessage(RepeatTouchListener.MSG_REPEAT);
				// From 50 the delay goes 46, 42 and so on down to 22, then stays there because 18
				// is below MIN_INTERVAL of 20.
				if (owner.interval - 4 >= RepeatTouchListener.MIN_INTERVAL) {
					owner.interval = owner.interval - 4;
				}
				owner.handler.sendEmptyMessageDelayed(
						RepeatTouchListener.MSG_TICK, owner.interval);
			}
			break;
		default:
			break;
		}
	}
}
