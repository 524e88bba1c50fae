/*
 * Wraps a Runnable as a Callable whose call() runs it and returns null, so it can back a
 * FutureTask.
 */
package com.evvalia.tools.util;

import java.util.concurrent.Callable;

class RunnableCallable implements Callable {
	private Runnable task = null;

	public RunnableCallable(Runnable r) {
		task = r;
	}

	@Override
	public Object call() {
		task.run();
		return null;
	}

}
