/*
 * Callback the waiting dialog's handler runs when the connection finishes.
 */
package com.evvalia.tviews;

public interface FinishListener {
  void onFinished();
}
