/*
 * A FutureTask over a RunnableCallable; get() gives null once the wrapped Runnable has run.
 */
package com.evvalia.tools.util;

import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {
	public TaskFuture(RunnableCallable rc) {
		super(rc);
	}
}
