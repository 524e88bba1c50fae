/*
 * Calls onRepeat over and over while a view is held. A down event schedules START after 500 ms,
 * and RepeatHandler then repeats with delays that shrink from INITIAL_INTERVAL toward
 * MIN_INTERVAL. Up, cancel, a move of more than 2 pixels or any other action sets the flags that
 * stop it. onTouch always returns false.
 */
package com.evvalia.tools.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public abstract class RepeatTouchListener implements View.OnTouchListener {

	boolean moved = false;
	boolean released = false;
	Handler handler = new RepeatHandler(this);
	final static int MSG_REPEAT = 1;
	final static int MSG_TICK = 2;
	/**
	 * Has the same value as MSG_TICK, so removing it drops any pending tick.
	 */
	final static int MSG_TICK_CANCEL = 2;

	final static int MSG_START = 3;
	final static int INITIAL_INTERVAL = 50;
	final static int MIN_INTERVAL = 20;

	public abstract boolean onRepeat();

	/**
	 * Replaced with INITIAL_INTERVAL on every down event.
	 */
	int interval = MIN_INTERVAL / 2;

	private int downX;
	private int downY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = x;
			downY = y;
			released = false;
			moved = false;
			interval = INITIAL_INTERVAL;
			// Dropping any earlier START means a quick second press does not begin two loops.
			handler.removeMessages(MSG_START);
			handler.sendEmptyMessageDelayed(MSG_START, 500);
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			handler.removeMessages(MSG_TICK_CANCEL);
			released = true;
			break;
		case MotionEvent.ACTION_UP:
			handler.removeMessages(MSG_TICK_CANCEL);
			released = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move counts once either axis drifts more than 2 pixels from the down point, e.g.
			// from (10,10) to (13,10).
			if (Math.abs(downX - x) > 2 || Math.abs(downY - y) > 2) {
				moved = true;
				handler.removeMessages(MSG_TICK_CANCEL);
			}
			break;
		default:
			handler.removeMessages(MSG_TICK_CANCEL);
			released = true;
			moved = true;
			break;
		}

		return false;
	};
}
