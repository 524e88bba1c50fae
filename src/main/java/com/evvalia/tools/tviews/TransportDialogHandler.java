/*
 * Passes every message it receives to TransportDialog.handleMessage, on the looper it was created
 * on.
 */
package com.evvalia.tools.tviews;

import android.os.Handler;
import android.os.Message;

class TransportDialogHandler extends Handler {
	final TransportDialog dialog;

	TransportDialogHandler(TransportDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		dialog.handleMessage(msg);
	}
}
