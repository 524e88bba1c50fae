/*
 * Adapts a Runnable to a Callable whose call runs the task and returns null.
 */
package com.evvalia.tools;

import java.util.concurrent.Callable;

class RunnableCallable implements Callable {
    private Runnable task = null;

    public RunnableCallable(Runnable task) {
        this.task = task;
    }
    
    @Override
    public Object call() {
        task.run();
        return null;
    }
    
}
