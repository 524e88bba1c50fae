/*
 * Wraps a RunnableCallable in a FutureTask so a Runnable runs as a future.
 */
package com.evvalia.tools;

import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {

    public TaskFuture(RunnableCallable callable) {
        super(callable);
    }

}
