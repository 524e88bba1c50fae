package com.evvalia.tools;

import android.annotation.SuppressLint;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Worker thread that runs queued Runnables one at a time, in order, on its own thread.
 */
public class RunnableQueueThread extends Thread {
	private static final int MAX_SIZE = 10000;
	private boolean running = true;
	private ArrayList<Runnable> queue = new ArrayList<Runnable>();
	private ArrayList<Runnable> pending = new ArrayList<Runnable>();

	public Runnable dequeueAt(int index) {
		Runnable runnable = null;
		// The size check is outside the lock, so another thread can empty the queue between check
		// and remove, making remove throw; run catches this.
		if (queue != null && queue.size() != 0) {
			synchronized (queue) {
				runnable = queue.remove(index);
			}
		}
		return runnable;
	}

	public void clearQueue() {
		if (queue != null) {
			synchronized (queue) {
				queue.clear();
			}
		}
	}

	public void enqueueAll(Runnable... runnables) {
		if (runnables != null) {
			for (Runnable runnable : runnables) {
				enqueue(runnable);
			}
		}
	}

	public boolean dequeue(Runnable runnable) {
		boolean r = false;
		if (queue != null && queue.size() != 0) {
			synchronized (queue) {
				r = queue.remove(runnable);
			}
		}
		return r;
	}

	public Runnable peekPending(int index) {
		Runnable runnable = null;
		if (pending != null) {
			synchronized (pending) {
				if (index >= 0 && index < pending.size()) {
					runnable = pending.get(index);
				}
			}
		}
		return runnable;
	}

	public void clearPending() {
		if (pending != null) {
			synchronized (pending) {
				pending.clear();
			}
		}
	}

	public void dequeueAll(Runnable... runnables) {
		if (runnables != null) {
			for (Runnable runnable : runnables) {
				dequeue(runnable);
			}
		}
	}

	public boolean enqueue(Runnable runnable) {
		boolean r = false;
		if (queue != null) {
			synchronized (queue) {
				// ArrayList accepts null; a queued null makes run throw and the loop goes on.
				r = queue.add(runnable);
			}
		}
		return r;
	}

	/**
	 * Stop this Thread
	 */
	@SuppressLint("NewApi")
	public void stopRunning() {
		// The flag is not volatile; the interrupt is what reliably ends the loop, including during
		// sleep.
		running = false;
		// Interrupt thread while sleeping if it is so.
		interrupt();
	}

	public void addPending(Runnable runnable) {
		if (pending != null) {
			synchronized (pending) {
				pending.add(runnable);
			}
		}
	}

	public void removePending(Runnable runnable) {
		if (pending != null) {
			synchronized (pending) {
				pending.remove(runnable);
			}
		}
	}

	@Override
	public void run() {
		// Prepare for looper, otherwise AsyncTask or Handler cannot be used.
		Looper.prepare();
		// An interrupt during sleep is caught below and clears the interrupted flag, so the loop
		// then ends only because running is false.
		while (!isInterrupted() && running) {
			try {
				Runnable runnable = dequeueAt(0);
				// If nothing found, sleep and goes to next loop.
				if (runnable == null) {
					// The pending queue is run only while the main queue is empty.
					runnable = peekPending(0);
					if (runnable != null) {
						removePending(runnable);
						runnable.run();
					} else {
						// Send thread to sleep if no task queued.
						sleep(50);
					}
				} else {
					// Run task synchronously.
					runnable.run();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The looper is quit before Looper.loop, so loop returns at once and the thread can exit.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
