/*
 * Queues timed tasks on a RunnableQueueThread before and after it starts, then checks three
 * things: they ran in queue order, none overlapped, and each ran on the queue thread itself. Each
 * task logs a start and an end entry, records its thread and counts down a shared latch.
 */
package com.evvalia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The queue thread runs its tasks one after another, in the order they were queued, on itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RunnableQueueThreadTest {
	private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
	private final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
	/**
	 * The latch counts four, not five, because the "dropped" task is removed before the thread
	 * starts, leaving a, b, c and d.
	 */
	private final CountDownLatch done = new CountDownLatch(4);

	private Runnable task(final String name, final long millis) {
		return new Runnable() {
			@Override
			public void run() {
				ran.add(name + " start");
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
				}
				ran.add(name + " end");
				threads.add(Thread.currentThread());
				done.countDown();
			}
		};
	}

	@Test
	public void tasksRunInQueueOrderOneAtATime() throws Exception {
		RunnableQueueThread queue = new RunnableQueueThread();
		queue.setDaemon(true);
		Runnable dropped = task("dropped", 0);
		// a sleeps 80 ms and b not at all, so if b could start before a ended, the log would show
		// "b start" before "a end".
		queue.enqueueAll(task("a", 80), task("b", 0), dropped);
		// The removed task must never run; its entries would break the expected list.
		queue.dequeue(dropped);
		queue.start();
		queue.enqueue(task("c", 30));
		// a, b and c need about 110 ms in all, so after 200 ms d is queued while the thread waits
		// for work.
		Thread.sleep(200);
		// Queued while the thread waits for work.
		queue.enqueue(task("d", 0));

		assertTrue(done.await(5, TimeUnit.SECONDS));
		queue.stopRunning();
		// The whole log is compared at once, so any reordering or interleaving of start and end
		// entries fails.
		assertEquals(Arrays.asList("a start", "a end", "b start", "b end", "c start", "c end", "d start", "d end"), ran);
		for (Thread t : threads) {
			// Each task stored Thread.currentThread(), so equality with the queue shows that the
			// work never ran on the caller.
			assertEquals(queue, t);
		}
	}
}
