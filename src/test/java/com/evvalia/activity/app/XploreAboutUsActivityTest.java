package com.evvalia.activity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.evvalia.standin.ServerStandIn;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen shows the app's version and checks the update server for a newer one, which it
 * offers and downloads, then hands to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class XploreAboutUsActivityTest {

	private XploreAboutUsActivity activity;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ServerStandIn.start();
		activity = Robolectric.buildActivity(XploreAboutUsActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		ServerStandIn.stop();
	}

	@Test
	public void showsTheVersionAndChecksIt() {
		// With the server left unchanged, the check that follows reports the latest-version toast.
		assertEquals("2.1.0.5", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

		checkAndWaitForToast(R.string.app_update_latest_version);
	}

	@Test
	public void anUpdateOnTheServerIsOfferedAndDownloaded() throws Exception {
		ServerStandIn.setAppVersion(31, "2.1.0.6");
		activity.findViewById(R.id.check_view).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.updateDialog.isShowing();
			}
		});
		activity.updateDialog.findViewById(com.evvalia.ttools.R.id.normal_dialog_ok_button).performClick();
		// OK on the offer opens the download dialog, which is the latest one shown.
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download.isShowing());

		// A one-element array lets the anonymous Callable hand the captured intent back, since it
		// can only reach final locals.
		final Intent[] installer = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				installer[0] = shadowOf(activity).getNextStartedActivity();
				return installer[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertArrayEquals(Files.readAllBytes(new File(ServerStandIn.folder(), "app/xplore/xplore-2.1.0.6.apk").toPath()),
				Files.readAllBytes(new File(installer[0].getData().getPath()).toPath()));
		// One more idle runs what the finished download posted to the main looper before the
		// dialog is checked closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!download.isShowing());
	}

	@Test
	public void aCheckTheServerDoesNotAnswerFails() {
		// The server is stopped before the click, so the check request finds no server and reports
		// the failure toast.
		ServerStandIn.stop();
		checkAndWaitForToast(R.string.app_update_dialog_failed);
	}

	private void checkAndWaitForToast(int text) {
		final String expected = activity.getString(text);
		activity.findViewById(R.id.check_view).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Runs the main looper until the condition holds (5 s at most). */
	static void waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// Wraps any exception from the condition or the sleep in an AssertionError so callers
			// need no throws clause.
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out");
	}
}
