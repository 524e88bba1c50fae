/*
 * Runs a dialog's task off the UI thread and, in finally, posts MSG_DISMISS so the dialog closes
 * even when the task throws.
 */
package com.evvalia.tools.tviews;

class DialogTaskThread extends Thread {
	final RunnableDialog dialog;
	final Runnable task;

	DialogTaskThread(RunnableDialog dialog, Runnable task) {
		this.dialog = dialog;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dialog.handler.sendEmptyMessage(RunnableDialog.MSG_DISMISS);
		}
	}
}
