/*
 * Detects a press held in place and then calls onLongPress repeatedly, faster over time, with
 * LongPressHandler reading the released, moved, repeatDelay and handler fields. ACTION_DOWN resets
 * state and posts a timeout for 500 ms later; if the finger is still down and still, the handler
 * starts a loop that triggers onLongPress and reposts itself.
 */
package com.evvalia.tools;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public abstract class LongPressTouchListener implements View.OnTouchListener {
    boolean moved = false;
    boolean released = false;
    Handler handler;
    /**
     * Reset to 50 on every ACTION_DOWN; the handler cuts it by 4 before each repost while the
     * result stays at least 20, so repeats come at 46, 42, ... 22 ms, then hold at 22.
     */
    int repeatDelay = 10;

    private static final int MSG_LONG_PRESS_TRIGGER = 1;
    private static final int MSG_REPEAT_CHECK = 2;
    private static final int MSG_PRESS_TIMEOUT = 3;

    private static final int INITIAL_DELAY_MS = 50;
    /**
     * LongPressHandler checks the 20 ms floor with its own literal, so editing this constant alone
     * does not move the floor.
     */
    private static final int MIN_DELAY_MS = 20;
    private static final int UNUSED_INT_2 = 2;

    public abstract boolean onLongPress();

    public LongPressTouchListener() {
        handler = new LongPressHandler(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        boolean consumeEvent = false;

        int x = (int) e.getX();
        int y = (int) e.getY();

        switch (e.getAction()) {

            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                this.downY = y;
                released = false;
                moved = false;
                repeatDelay = INITIAL_DELAY_MS;
                // Clearing all three message types keeps a loop left from an earlier press from
                // running into this one.
                handler.removeMessages(MSG_PRESS_TIMEOUT);
                handler.removeMessages(MSG_LONG_PRESS_TRIGGER);
                handler.removeMessages(MSG_REPEAT_CHECK);
                handler.sendEmptyMessageDelayed(MSG_PRESS_TIMEOUT, 500);
                break;

            case MotionEvent.ACTION_UP:
                handler.removeMessages(MSG_PRESS_TIMEOUT);
                handler.removeMessages(MSG_REPEAT_CHECK);
                released = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // More than 2 px from the down point on either axis counts as a move.
                if (Math.abs(this.downX - x) > 2 || Math.abs(this.downY - y) > 2) {
                    moved = true;
                    handler.removeMessages(MSG_REPEAT_CHECK);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(MSG_REPEAT_CHECK);
                released = true;
                break;

            default:
                handler.removeMessages(MSG_REPEAT_CHECK);
                released = true;
                moved = true;
                break;
        }
        return consumeEvent;
    }

    private int downX;
    private int downY;
}
