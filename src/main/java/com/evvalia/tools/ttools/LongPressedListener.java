/*
 * Touch listener that turns a finger held still on a view into a stream of onPressed calls that
 * speeds up over time. ACTION_DOWN schedules a check after 500 ms. If no up, cancel or move past
 * the slop has arrived by then, a repeating MSG_PRESSED_LOOP message posts MSG_PRESSED each round
 * and reschedules itself. The Handler is built without an explicit Looper, so the listener must be
 * created on a thread that has one, such as the UI thread.
 */
package com.evvalia.tools.ttools;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public abstract class LongPressedListener implements View.OnTouchListener {
	private static final int MSG_PRESSED = 1;
	private static final int MSG_PRESSED_LOOP = 2;
	private static final int MSG_CHECK_LONG_PRESSED = 3;

	/**
	 * Pixels the finger may drift on either axis from the down position before the press counts as
	 * a move.
	 */
	private static final int TOUCH_SLOP = 2;

	private static final int EVENT_DELAY_DEFAULT = 50;

	private static final int EVENT_DELAY_MIN = 20;

	private boolean mIsMove = false;

	private int mLastMotionX;
	private int mLastMotionY;

	private boolean mIsCancel = false;
	private int mEventDelay = 10;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PRESSED_LOOP:
				if (!mIsCancel && !mIsMove) {
					// 发送本次按压
					mHandler.sendEmptyMessage(MSG_PRESSED);

					// 处理按压间隔
					if (mEventDelay - 4 >= EVENT_DELAY_MIN) {
						// Starting from 50 ms the gaps go 46, 42, and so on down to 22; since 22 -
						// 4 = 18 is below EVENT_DELAY_MIN, 22 ms stays the fastest rate.
						mEventDelay -= 4;
					}

					// 发送下一次按压消息
					mHandler.sendEmptyMessageDelayed(MSG_PRESSED_LOOP,
							mEventDelay);
				}
				break;

			case MSG_CHECK_LONG_PRESSED:
				if (!mIsCancel && !mIsMove) {
					// 长按开始，发送第一个按压消息
					mHandler.sendEmptyMessage(MSG_PRESSED_LOOP);
				}
				break;

			case MSG_PRESSED:
				onPressed();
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
			// 记录按下事件
			mLastMotionX = x;
			mLastMotionY = y;
			mIsCancel = false;
			mIsMove = false;

			// 重置间隔
			mEventDelay = EVENT_DELAY_DEFAULT;

			// 设定检测消息，500毫秒后检测是否是长按
			mHandler.removeMessages(MSG_CHECK_LONG_PRESSED);
			mHandler.sendEmptyMessageDelayed(MSG_CHECK_LONG_PRESSED, 500);
			break;

		case MotionEvent.ACTION_MOVE:
			// 如果手指移动没有超过TOUCH_SLOP，则不处理，否则中断长按
			if ((Math.abs(mLastMotionX - x) <= TOUCH_SLOP)
					&& (Math.abs(mLastMotionY - y) <= TOUCH_SLOP)) {
			} else {
				mIsMove = true;

				// 将按压消息中断
				mHandler.removeMessages(MSG_PRESSED_LOOP);
			}

			break;
		case MotionEvent.ACTION_UP:

			// 移除后续的按压消息
			mHandler.removeMessages(MSG_PRESSED_LOOP);
			mIsCancel = true;
			break;

		case MotionEvent.ACTION_CANCEL:

			// 移除后续的按压消息
			mHandler.removeMessages(MSG_PRESSED_LOOP);
			mIsCancel = true;
			break;

		default:
			// 移除后续的按压消息
			mHandler.removeMessages(MSG_PRESSED_LOOP);
			mIsCancel = true;
			mIsMove = true;

			break;
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	public abstract boolean onPressed();
}
