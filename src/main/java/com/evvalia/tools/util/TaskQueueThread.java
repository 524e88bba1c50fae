/*
 * A worker thread that runs queued Runnables in FIFO order. When the queue is empty, it runs at
 * most one idle task and then sleeps 50 ms. Other threads add or remove tasks, and list changes
 * are made under a lock on that list. quit() clears the running flag and interrupts, so the loop
 * ends at its next check.
 */
package com.evvalia.tools.util;

import android.annotation.SuppressLint;
import android.os.Looper;

import java.util.ArrayList;

public class TaskQueueThread extends Thread{
    private boolean running = true;

    private ArrayList queue = new ArrayList();
    private ArrayList idleTasks = new ArrayList();
    private final static int MAX_WAIT_MS = 10000;

    @SuppressLint("NewApi")
	public void quit() {
        running = false;
        interrupt();
    }

    /**
     * Appends to the tail; ArrayList.add returns true.
     */
    public boolean add(Runnable task) {
        if (null == queue) {
            return false;
        }

        synchronized(queue) {
            return queue.add(task);
        }
    }

    public void addIdleTask(Runnable task) {
        if (null == idleTasks) {
            return;
        }
        synchronized (idleTasks) {
        	idleTasks.add(task);
		}

    }

    public void removeIdleTask(Runnable task) {
        if (null == idleTasks) {
            return;
        }
        synchronized (idleTasks) {
        	idleTasks.remove(task);
		}
    }


    /**
     * Removes the first equal pending entry; a task already taken by run() is not affected.
     */
    public boolean remove(Runnable r) {
        if (null == queue || queue.size() == 0) {
            return false;
        }

        synchronized(queue) {
            return queue.remove(r);
        }
    }

    public void removeAll(Runnable ... runnables) {
        if (null == runnables) {
            return;
        }
        for (Runnable r : runnables) {
            remove(r);
        }
    }


    public void addAll(Runnable ... runnables) {
        if (null == runnables) {
            return;
        }
        for (Runnable r : runnables) {
            add(r);
        }
    }

    public void clearQueue() {
        if (null == queue) {
            return;
        }
        synchronized(queue) {
            queue.clear();
        }
    }

    public void clearIdleTasks() {
        if (idleTasks == null) {
        	return;
        }
        synchronized (idleTasks) {
        	idleTasks.clear();
		}
    }

    /**
     * run() calls this with 0 to pop the head. An index past the end throws
     * IndexOutOfBoundsException, which run() catches.
     */
    public Runnable take(int index) {
        if (null == queue || queue.size() == 0) {
            return null;
        }
        synchronized(queue) {
            return (Runnable)queue.remove(index);
        }
    }


    /**
     * Returns the idle task without removing it; an index out of range gives null.
     */
    public Runnable peek(int index) {
    	if (idleTasks == null) {
    		return null;
    	}
        synchronized (idleTasks) {
           if (index >= 0 && index < idleTasks.size()) {
        	   return (Runnable) idleTasks.get(index);
           }
           return null;
		}
    }

    @Override
    public void run() {
        // Preparing a Looper lets tasks create Handlers bound to this thread.
        Looper.prepare();
        while (!isInterrupted() && running) {
            try {
                Runnable r = take(0);
                if (null == r) {
                	Runnable idle = peek(0);
                	if (null != idle) {
                		// The idle task is removed before it runs, so it runs once; to run it
                		// again it must be re-added.
                		removeIdleTask(idle);
                		idle.run();
                	}
                	// An interrupt from quit() throws InterruptedException here, which clears the
                	// interrupt status. The catch prints it, and the running flag then ends the
                	// loop.
                	sleep(50);
                    continue;
                }
                // A task that throws is printed by the catch, and the loop moves on to the next
                // one.
                r.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only after the loop has ended; the Looper is quit first, so loop() returns at
        // once and the thread can end.
        Looper.myLooper().quit();
        Looper.loop();
     }

}
