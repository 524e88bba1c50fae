/*
 * Runs a thread that calls showWaitDialog, signals through one latch, waits on a second latch and
 * then calls hideWaitDialog. Between the two latches the test checks waitDialog on the main
 * looper. LoadingActivity is a minimal XploreWaitActivity: a blank view, then init().
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A screen on XploreWaitActivity runs its work on a thread of its own, with the wait dialog shown
 * while it runs and hidden when it ends (as UserLoginThread and the other loaders do).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XploreWaitActivityTest {

	public static class LoadingActivity extends XploreWaitActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(new View(this));
			init();
		}

		@Override
		public void onClick(View v) {
		}
	}

	@Test
	public void taskRunsOffTheMainThreadWithTheDialogShownThenHidden() throws Exception {
		final LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		final CountDownLatch working = new CountDownLatch(1);
		// working tells the test the dialog was asked for; finishWork holds the worker until the
		// test has checked it.
		final CountDownLatch finishWork = new CountDownLatch(1);
		final Thread[] worker = new Thread[1];

		Thread task = new Thread() {
			@Override
			public void run() {
				activity.showWaitDialog();
				worker[0] = Thread.currentThread();
				working.countDown();
				try {
					// Bounded at 5 s so the worker ends even if the test fails first.
					finishWork.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				activity.hideWaitDialog();
			}
		};
		task.start();

		assertTrue(working.await(5, TimeUnit.SECONDS));
		// Runs whatever showWaitDialog posted to the main looper before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(Looper.getMainLooper().getThread(), worker[0]);
		assertTrue(activity.waitDialog.isShowing());

		finishWork.countDown();
		task.join(5000);
		// After the worker has ended, idles again so the hide reaches the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.waitDialog.isShowing());
	}
}
