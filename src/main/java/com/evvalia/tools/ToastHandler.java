/*
 * Handler that removes a CustomToast's window when its delayed cancel message arrives; value 2
 * matches CustomToast's MSG_CANCEL, and other messages are ignored.
 */
package com.evvalia.tools;

import android.os.Handler;
import android.os.Message;

class ToastHandler extends Handler {
	final CustomToast toast;
	
	ToastHandler(CustomToast toast) {
		this.toast = toast;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2: // cancel message
				toast.cancel();
				break;
		}
	}
}
