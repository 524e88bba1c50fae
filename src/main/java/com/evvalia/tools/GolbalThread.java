/*
 * Worker thread that runs queued Runnables one at a time from two lists, each guarded by
 * synchronizing on the list itself: the first list is taken in FIFO order and the second acts as a
 * lower-priority backlog. Other threads add or remove tasks while the loop polls both lists and
 * sleeps 50 ms when neither has work. An exception thrown by a task is printed and the loop
 * carries on.
 */
package com.evvalia.tools;

import android.annotation.SuppressLint;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class GolbalThread extends Thread {
	private ArrayList<Runnable> mRunanbleQueue = new ArrayList<Runnable>();
	private ArrayList<Runnable> mSecondRunnableQueue = new ArrayList<Runnable>();
	private boolean mRun = true;
	private static final int TIME_OUT = 10000;

	public void addToRun(Runnable... runs) {
		if(runs != null) {
			for (Runnable runnable : runs) {
				addToRunQueue(runnable);
			}
		}
	}

	public void removeGolbalRunnable(Runnable... runs) {
		if(runs != null) {
			for (Runnable runnable : runs) {
				removeFromRunQueue(runnable);
			}
		}
	}

	@Override
	public void run() {
		// Gives the thread a Looper before any task runs; Looper.prepare throws if called a second
		// time on the same thread.
		Looper.prepare();
		while (!isInterrupted() && mRun) {
			try {
				// A null entry added through addToRun is taken here too, and for that pass it
				// counts as an empty first queue.
				Runnable runnable = this.removeFromRunQueue(0);
				if (runnable != null) {
					runnable.run();
				} else {
					// The second queue is run only while the first queue is empty.
					runnable = this.removeFromSecondRunQueue(0);
					if (runnable != null) {
						// The head is only read by position and then removed by equality; since
						// the head is the first match, it is the entry removed.
						this.removeFromSecondRunQueue(runnable);
						runnable.run();
					} else {
						// An interrupt during this sleep is caught below, which clears the
						// interrupt flag, so stopping relies on mRun.
						sleep(50);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Looper.myLooper().quit();
		Looper.loop();
	}

	private static class CallableRun implements Callable<Object> {
		private Runnable mRunnable = null;
		public CallableRun(Runnable runnable) {
			mRunnable = runnable;
		}

		@Override
		public Object call() throws Exception {
			mRunnable.run();
			return null;
		}

	}

	private static class TimeoutRunnable extends FutureTask<Object> {
		public TimeoutRunnable(CallableRun runnableRun) {
			super(runnableRun);
		}
	}
	public Runnable removeFromRunQueue(int position) {
		Runnable result = null;
		if (mRunanbleQueue == null || mRunanbleQueue.size() == 0) {
			return null;
		}
		synchronized (mRunanbleQueue) {
			// Throws IndexOutOfBoundsException for a position past the end, while the second-queue
			// version returns null.
			result = mRunanbleQueue.remove(position);
		}
		return result;
	}

	public boolean removeFromRunQueue(Runnable runnable) {
		boolean result = false;
		if (mRunanbleQueue == null || mRunanbleQueue.size() == 0) {
			return false;
		}
		synchronized (mRunanbleQueue) {
			result = mRunanbleQueue.remove(runnable);
		}
		return result;
	}

	public boolean addToRunQueue(Runnable runnable) {
		boolean result = false;
		if (mRunanbleQueue == null) {
			return false;
		}
		synchronized (mRunanbleQueue) {
			result = mRunanbleQueue.add(runnable);
		}
		return result;
	}

	public void clearRunQueue() {
		if (mRunanbleQueue != null) {
			synchronized (mRunanbleQueue) {
				mRunanbleQueue.clear();
			}
		}
	}

	public void addToSecondRunQueue(Runnable runnable) {
		if (mSecondRunnableQueue != null) {
			synchronized (mSecondRunnableQueue) {
				mSecondRunnableQueue.add(runnable);
			}
		}
	}

	public Runnable removeFromSecondRunQueue(int position) {
		Runnable result = null;
		if (mSecondRunnableQueue == null) {
			return null;
		}
		synchronized (mSecondRunnableQueue) {
			if(position >= 0 && position < mSecondRunnableQueue.size()) {
				result = mSecondRunnableQueue.get(position);
			}
		}
		return result;
	}

	public void removeFromSecondRunQueue(Runnable runnable) {
		if (mSecondRunnableQueue != null) {
			synchronized (mSecondRunnableQueue) {
				mSecondRunnableQueue.remove(runnable);
			}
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

}
