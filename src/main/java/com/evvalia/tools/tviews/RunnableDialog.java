/*
 * Dialog that stays on screen while a Runnable runs on its own thread. runWithDialog closes it
 * when the task ends, while runSilently leaves closing to the caller.
 */
package com.evvalia.tools.tviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class RunnableDialog extends Dialog {
	protected Handler handler;
	private Thread thread = null;
	protected static final int MSG_DISMISS = 1;

	public RunnableDialog(Context context, int theme) {
		super(context, theme);
		handler = new DialogHandler(this);
	}

	protected int filterMessage(Message msg) {
		return -1;
	}

	public void runWithDialog(Runnable r) {
		// While a previous task thread is alive a new request is ignored, so one dialog runs one
		// task at a time.
		if (thread == null || !thread.isAlive()) {
			thread = new DialogTaskThread(this, r);
			show();
			thread.start();
		}
	}

	public void showNow(int param) {
		super.show();
	}

	public void runSilently(Runnable r) {
		if (thread == null || !thread.isAlive()) {
			thread = new TaskThread(this, r);
			show();
			thread.start();
		}

	}

	@Override
	public void dismiss() {
		handler.removeMessages(MSG_DISMISS);
		super.dismiss();
	}

	@Override
	public void show() {
		// show and dismiss drop any queued MSG_DISMISS, so a late message from an earlier task
		// cannot close a newly shown dialog; showNow skips this step.
		handler.removeMessages(MSG_DISMISS);
		super.show();
	}
}
