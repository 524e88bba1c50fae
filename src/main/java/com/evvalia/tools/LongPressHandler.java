package com.evvalia.tools;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the long-press message cycle for one listener; message codes match the listener's MSG
 * constants.
 */
class LongPressHandler extends Handler {
	final LongPressTouchListener owner;

	LongPressHandler(LongPressTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// long press trigger
		case 1:
			owner.onLongPress();
			break;

		// press timeout
		case 3:
			if (owner.released || owner.moved) {
				break;
			}
			owner.handler.sendEmptyMessage(2);
			break;

		// repeat check; the delay shrinks by 4 ms down to a minimum of 20 ms
		case 2:
			if (!owner.released && !owner.moved) {
				owner.handler.sendEmptyMessage(1);
				// From 50 ms the delay steps 46, 42, ... down to 22, then stays there since 18
				// would be below 20.
				if (owner.repeatDelay - 4 >= 20) {
					owner.repeatDelay -= 4;
				}
				owner.handler.sendEmptyMessageDelayed(2, owner.repeatDelay);
			}
			break;
		}
	}
}
