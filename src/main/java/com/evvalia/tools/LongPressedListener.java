/*
 * Turns a held touch into repeated onPressed() calls. ACTION_DOWN schedules a check 500 ms later.
 * If the finger has by then neither lifted nor moved more than 2 pixels, a self-rescheduling
 * Handler loop calls onPressed() with a shrinking delay. UP, CANCEL, movement beyond the slop and
 * any other action stop the loop through the shared mIsCancel and mIsMove flags.
 */
package com.evvalia.tools;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public abstract class LongPressedListener implements View.OnTouchListener {
	private static final int MSG_PRESSED = 1;
	private static final int MSG_PRESSED_LOOP = 2;
	private static final int MSG_CHECK_LONG_PRESSED = 3;
	private static final int TOUCH_SLOP = 2;
	private static final int EVENT_DELAY_DEFAULT = 50;
	private static final int EVENT_DELAY_MIN = 20;
	
	private int mLastMotionX;
	private int mLastMotionY;
	
	private boolean mIsMove = false;
	private boolean mIsCancel = false;
	
	/**
	 * This starting value is overwritten with EVENT_DELAY_DEFAULT on every ACTION_DOWN before the
	 * loop can run.
	 */
	private int mEventDelay = 10; 
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs it, so the listener
	 * must be created on a thread with a Looper.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 switch(msg.what){
			 case MSG_PRESSED:
				 onPressed();
				 break;
			 case MSG_PRESSED_LOOP:
				 if(!mIsCancel && !mIsMove){
					 mHandler.sendEmptyMessage(MSG_PRESSED);
					 // The delay drops by 4 ms per repeat while the result stays at or above 20:
					 // 50, 46, 42 … 22, then 22 - 4 = 18 is rejected, so the floor is 22 ms.
					 if (mEventDelay - 4 >= EVENT_DELAY_MIN) {
						 mEventDelay = mEventDelay - 4;
					 }
					 mHandler.sendEmptyMessageDelayed(MSG_PRESSED_LOOP, mEventDelay);
				 }
				 break;
			 case MSG_CHECK_LONG_PRESSED:
				 if(!mIsCancel  && !mIsMove){
					 mHandler.sendEmptyMessage(MSG_PRESSED_LOOP);
				 }
				 break;
			 }
		}
	};
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = x;
				mLastMotionY = y;
				mIsCancel = false;
				mIsMove = false;
				mEventDelay = EVENT_DELAY_DEFAULT;
				mHandler.removeMessages(MSG_CHECK_LONG_PRESSED);
				mHandler.sendEmptyMessageDelayed(MSG_CHECK_LONG_PRESSED, 500);
			break;
			case MotionEvent.ACTION_UP:
				mHandler.removeMessages(MSG_PRESSED_LOOP);
				mIsCancel = true;
			break;
			case MotionEvent.ACTION_MOVE:
				if(Math.abs(mLastMotionX - x) > TOUCH_SLOP || Math.abs(mLastMotionY - y) > TOUCH_SLOP){
					mIsMove = true;
					mHandler.removeMessages(MSG_PRESSED_LOOP);
				}
			break;
			case MotionEvent.ACTION_CANCEL:
				mHandler.removeMessages(MSG_PRESSED_LOOP);
				mIsCancel = true;
				break;
			default:
				mHandler.removeMessages(MSG_PRESSED_LOOP);
				mIsCancel = true;
				mIsMove = true;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
	
	public abstract boolean onPressed();
}
