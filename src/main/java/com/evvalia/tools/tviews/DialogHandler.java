/*
 * Closes the owning RunnableDialog on MSG_DISMISS, on the looper of the thread that built it;
 * filterMessage returning zero or more consumes a message first.
 */
package com.evvalia.tools.tviews;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
	final RunnableDialog dialog;

	DialogHandler(RunnableDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public void handleMessage(Message msg) {
		if(dialog.filterMessage(msg)>=0) return; 
		switch (msg.what) {
		case RunnableDialog.MSG_DISMISS:
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
			}
			break;
		}
	}
}
