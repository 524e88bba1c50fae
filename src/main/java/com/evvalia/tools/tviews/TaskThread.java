/*
 * Runs a dialog's task on its own thread, printing any exception, and leaves the dialog open
 * afterwards.
 */
package com.evvalia.tools.tviews;

class TaskThread extends Thread {
	final RunnableDialog dialog;
	final Runnable task;

	TaskThread(RunnableDialog dialog, Runnable task) {
		this.dialog = dialog;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
