/*
 * Runs the waiting dialog's state changes for message codes 1 to 6. Codes 1, 2 and 5 set the title
 * text, and 3 sets the failure text and hides the progress bar. Code 4 marks the dialog finished,
 * dismisses it and fires the finish listener. Code 6 is the repeating one-second timeout tick.
 */
package com.evvalia.tviews;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class WaitingDialogHandler extends Handler {
  final WaitingDialog owner;

  WaitingDialogHandler(WaitingDialog d) {
    owner = d;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1: // preparing
      owner.setTitle(owner.context.getString(R.string.waiting_preparing));
      break;
    case 2: // waiting
      owner.setTitle(owner.context.getString(R.string.waiting_please_wait));
      break;
    case 3: // failed
      owner.setTitle(owner.context
          .getString(R.string.waiting_failed_reconnect));
      owner.progressBar.setVisibility(View.INVISIBLE);
      break;
    case 4: // finished
      owner.finished = true;
      
      owner.dismiss();
      if (null != owner.finishListener) {
        owner.finishListener.onFinished();
        // Cleared after firing, so a repeated finish message does not call it again.
        owner.finishListener = null;
      }
      break;
    case 5: // connecting
      owner.setTitle(owner.context
          .getString(R.string.waiting_connecting_with_device));
      break;
    case 6: // timeout check, repeated every second
      if (owner.finished && owner.isShowing()) {
        owner.dismiss();
      }
      // With the 15000 ms default, ticks count 1000, 2000 and so on; the fifteenth reaches 15000,
      // which dismisses the dialog and shows the timeout toast instead of rescheduling.
      owner.elapsedMillis += 1000;
      if (owner.elapsedMillis < owner.timeoutMillis) {
        // Removing pending ticks first keeps at most one tick queued.
        owner.handler.removeMessages(6);
        owner.handler.sendEmptyMessageDelayed(6, 1000);
      } else {
        owner.dismiss();
        Logger.showSingleToast(owner.context,
            owner.context.getString(R.string.connect_device_timeout));
      }
      break;
    }
  }
}
