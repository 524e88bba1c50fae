/*
 * Runs queued Runnable tasks one at a time on its own thread, which prepares a Looper before
 * looping. Callers on any thread add work through addToRun, addToRunQueue or addToSecondRunQueue,
 * and each list is guarded by synchronizing on itself. The run loop drains the main queue first
 * and takes from the second queue only when the main one is empty, so second-queue tasks wait
 * behind all main work. exitThread stops the loop, but a task already running finishes first.
 */
package com.evvalia.tools.ttools;

import android.annotation.SuppressLint;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class GolbalThread extends Thread {

	private static final int TIME_OUT = 10000;

	/**
	 * Loop flag cleared by exitThread. It is needed besides interrupt() because run catches the
	 * InterruptedException thrown out of sleep, which clears the interrupted status, so only this
	 * flag is sure to end the loop.
	 */
	private boolean mRun = true;
	private ArrayList<Runnable> mRunanbleQueue = new ArrayList<Runnable>();
	private ArrayList<Runnable> mSecondRunnableQueue = new ArrayList<Runnable>();

	public void addToRun(Runnable... runs) {
		if (runs != null) {
			for (Runnable run : runs) {
				addToRunQueue(run);
			}
		}
	}

	public void removeGolbalRunnable(Runnable... runnables) {
		if (null != runnables) {
			for (Runnable runnable : runnables) {
				removeFromRunQueue(runnable);
			}
		}
	}

	@Override
	public void run() {
		Looper.prepare();

		while (!this.isInterrupted() && mRun) {
			try {
				// Takes the head of the main queue, so tasks run in the order they were added;
				// null means the queue is empty.
				Runnable runnable = removeFromRunQueue(0);
				if (runnable == null) {
					// When the main queue is empty, the head of the second queue is taken off
					// and run; with both queues empty the loop sleeps.
					Runnable second = removeFromSecondRunQueue(0);
					if (second != null) {
						// The lookup above only reads the head, so the task is removed here by
						// identity before it runs.
						removeFromSecondRunQueue(second);
						second.run();
					} else {
						sleep(50);
					}
				} else {
					runnable.run();
				}
			} catch (Exception e) {
				// A task that throws is logged and skipped, and the loop goes on to the next one.
				e.printStackTrace();
			}
		}

		Looper.myLooper().quit();
		Looper.loop();
	}

	public Runnable removeFromRunQueue(int position) {
		Runnable runnable = null;
		if (null == mRunanbleQueue || mRunanbleQueue.size() == 0) {
			return null;
		}

		synchronized (mRunanbleQueue) {
			runnable = mRunanbleQueue.remove(position);
		}

		return runnable;
	}

	public boolean removeFromRunQueue(Runnable runnable) {
		boolean ret = false;
		if (null == mRunanbleQueue || mRunanbleQueue.size() == 0) {
			return false;
		}

		synchronized (mRunanbleQueue) {
			ret = mRunanbleQueue.remove(runnable);
		}

		return ret;
	}

	public boolean addToRunQueue(Runnable r) {
		boolean ret = false;
		if (null == mRunanbleQueue) {
			return false;
		}

		synchronized (mRunanbleQueue) {
			ret = mRunanbleQueue.add(r);
		}

		return ret;
	}

	public void clearRunQueue() {
		if (mRunanbleQueue != null) {
			synchronized (mRunanbleQueue) {
				mRunanbleQueue.clear();
			}
		}
	}

	public void addToSecondRunQueue(Runnable r) {
		if (null == mSecondRunnableQueue) {
			return;
		}

		synchronized (mSecondRunnableQueue) {
			mSecondRunnableQueue.add(r);
		}
	}

	/**
	 * Only reads the entry at position without removing it; an out-of-range position gives null
	 * instead of an exception.
	 */
	public Runnable removeFromSecondRunQueue(int position) {
		Runnable runnable = null;
		if (null == mSecondRunnableQueue) {
			return null;
		}

		synchronized (mSecondRunnableQueue) {
			if (position >= 0 && position < mSecondRunnableQueue.size()) {
				runnable = mSecondRunnableQueue.get(position);
			}
		}

		return runnable;
	}

	public void removeFromSecondRunQueue(Runnable runnable) {
		if (null == mSecondRunnableQueue) {
			return;
		}

		synchronized (mSecondRunnableQueue) {
			mSecondRunnableQueue.remove(runnable);
		}
	}

	public void clearSecondRunQueue() {
		if (mSecondRunnableQueue != null) {
			synchronized (mSecondRunnableQueue) {
				mSecondRunnableQueue.clear();
			}
		}
	}

	@SuppressLint("NewApi")
	public void exitThread() {
		mRun = false;
		interrupt();
	}

	private static class TimeoutRunnable extends FutureTask<Object> {

		public TimeoutRunnable(CallableRun callable) {
			super(callable);
		}

	}

	/**
	 * Adapts a Runnable to Callable so it can be wrapped in the FutureTask above; call always
	 * returns null.
	 */
	private static class CallableRun implements Callable<Object> {
		private Runnable mRunnable = null;

		public CallableRun(Runnable runnable) {
			this.mRunnable = runnable;
		}

		@Override
		public Object call() throws Exception {
			mRunnable.run();

			return null;
		}
	}
}
