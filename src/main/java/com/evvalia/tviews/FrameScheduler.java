/*
 * Static helper that wraps a Runnable as the obj of a MSG_RUN message and sends it to one shared
 * RunnableMessageHandler, either one frame (16 ms) later or after a caller-given delay.
 */
package com.evvalia.tviews;

import android.os.Handler;
import android.os.Message;

public class FrameScheduler {
  public static final int FRAME_DELAY_MS = 16;
  private static final int MSG_RUN = 1000;

  private static final Handler handler = new RunnableMessageHandler();

  /**
   * Throws so the holder of the static methods is never instantiated.
   */
  private FrameScheduler() {
    throw new UnsupportedOperationException();
  }

  public static void postFrame(Runnable r) {
    Message msg = new Message();
    msg.what = MSG_RUN;
    msg.obj = r;
    handler.sendMessageDelayed(msg, FRAME_DELAY_MS);
  }

  public static void postDelayed(Runnable r, long delayMillis) {
    Message msg = new Message();
    msg.what = MSG_RUN;
    msg.obj = r;
    handler.sendMessageDelayed(msg, delayMillis);
  }
}
