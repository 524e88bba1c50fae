/*
 * Subclasses supply prepare() and process(); enqueue starts a worker thread when none is running,
 * and stop clears the queue, interrupts the thread and hands any argument to process.
 */
package com.evvalia.tools.util;

import java.util.ArrayList;

abstract public class BackgroundWorker {
	
	protected Object argument = null;
	protected Thread workerThread = null;
	protected ArrayList queue = new ArrayList();
	
	protected abstract void prepare();
	
	abstract public void process(Object object);
	
	public void enqueue(Object object) {
		// Removing first moves an equal object that is already queued to the tail instead of
		// adding a duplicate.
		queue.remove(object);
		queue.add(object);
		
		if(!isRunning()) {
			prepare();
			workerThread.start();
		}
	}
	
	public boolean isRunning() {
		if (workerThread == null || workerThread.isInterrupted()) {
			return false;
		}
		
		return workerThread.isAlive();
	}
	
	public void clearQueue() {
		queue.clear();
	}
	
	public void stop() {
		clearQueue();
		
		if (workerThread != null) {
			workerThread.interrupt();
		}
		
		if (argument != null) {
			process(argument);
		}
	}
}
