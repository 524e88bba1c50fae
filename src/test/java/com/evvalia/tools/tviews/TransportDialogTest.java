/*
 * Shows the transfer dialog with a file name as its title and checks two paths. A background
 * thread sets the progress text, and after the main looper runs, the message view shows it. The
 * cancel button asks a ClickFilter first: true lets the dialog close, and false keeps it open.
 */
package com.evvalia.tools.tviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.evvalia.ttools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The transfer dialog as the download dialog uses it: a download thread writes its progress into
 * the dialog, and the cancel button asks the click filter (which stops the download) before the
 * dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransportDialogTest {

	private TransportDialog dialog;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new TransportDialog(activity);
		dialog.setTitle("video.mp4");
		dialog.show();
	}

	@Test
	public void progressFromTheDownloadThreadIsShown() throws Exception {
		// updateMessage is called off the main thread, as a download thread would call it.
		Thread download = new Thread() {
			@Override
			public void run() {
				dialog.updateMessage("1.00KB/2.00KB");
			}
		};
		download.start();
		// join makes sure the update was requested before the looper is run.
		download.join();
		// Runs any work the update posted to the main thread, so the message view holds the text
		// before the assertion.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("video.mp4", dialog.getTitleView().getText().toString());
		assertEquals("1.00KB/2.00KB", dialog.getMessageView().getText().toString());
	}

	@Test
	public void cancelStopsTheDownloadThroughTheFilterAndCloses() {
		// A one-element array lets the filter report that it was asked.
		final boolean[] stopped = { false };
		dialog.setClickFilter(new ClickFilter() {
			@Override
			public boolean onCancelClick(View v) {
				stopped[0] = true;
				// Returning true lets the cancel go through, so the dialog closes.
				return true;
			}
		});
		dialog.findViewById(R.id.dialog_transport_cancel_button).performClick();

		assertTrue(stopped[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aFilterThatRefusesKeepsTheDialogOpen() {
		dialog.setClickFilter(new ClickFilter() {
			@Override
			public boolean onCancelClick(View v) {
				// Returning false refuses the cancel.
				return false;
			}
		});
		dialog.findViewById(R.id.dialog_transport_cancel_button).performClick();

		assertTrue(dialog.isShowing());
	}
}
