/*
 * Drives WelcomeActivity under Robolectric against ServerStandIn, which is started fresh for each
 * test. One test replays a saved login and checks the user and the home page. The other serves a
 * newer app version and follows the update from the home page's dialog to the installer intent.
 * Both tests go through waitForHomePage, which pumps the main looper until the splash starts an
 * activity, then build HomePageAcitvity from that captured intent so its extras reach the page.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.net.ShareManager;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The splash: it logs in with the saved account, checks the update server and opens the home page,
 * which offers the update found.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Before
	public void setUp() throws Exception {
		// Marks external storage as mounted before the server starts, so code that checks the
		// storage state goes on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ServerStandIn.start();
	}

	@After
	public void tearDown() {
		ServerStandIn.stop();
		// Clears the success flag the login test stores, so the preference store does not carry a
		// replayable login into a later test.
		PreferenceStoreHolder.getInstance(RuntimeEnvironment.getApplication()).remove("last_login_success");
	}

	@Test
	public void theSplashLogsInWithTheSavedAccountAndOpensTheHomePage() throws Exception {
		ServerStandIn.addUser("13800000001", "secret", "Tester");
		PreferenceStoreHolder store = PreferenceStoreHolder.getInstance(RuntimeEnvironment.getApplication());
		store.putString("last_login_username", "13800000001");
		store.putString("last_login_password", "secret");
		// With this flag true, the splash is expected to log in as 13800000001 and end with the
		// nickname Tester.
		store.putBoolean("last_login_success", true);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_icon).getVisibility());
		Intent home = waitForHomePage(welcome);

		assertEquals(HomePageAcitvity.class.getName(), home.getComponent().getClassName());
		// The splash finishes itself once it has started the home page.
		assertTrue(welcome.isFinishing());
		assertEquals("Tester", ShareManager.getCurrentUser().nickname);
		HomePageAcitvity page = Robolectric.buildActivity(HomePageAcitvity.class, home).setup().get();
		assertNotNull(page.findViewById(R.id.home_page_container));
	}

	@Test
	public void anUpdateOnTheServerIsOfferedOnTheHomePage() throws Exception {
		ServerStandIn.setAppVersion(31, "2.1.0.6");
		String version = new String(Files.readAllBytes(new File(ServerStandIn.folder(), "app/xplore/version.json").toPath()), "UTF-8");
		// Switches hint_type from 0 to 1 in the version.json that is read back just after
		// setAppVersion, keeping the rest of what that call wrote; the title assertion below
		// expects the force-update text with this value.
		ServerStandIn.putFile("app/xplore/version.json", version.replace("\"hint_type\":0", "\"hint_type\":1").getBytes("UTF-8"));

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent home = waitForHomePage(welcome);
		assertTrue(home.getBooleanExtra("update_has_new_version", false));
		HomePageAcitvity page = Robolectric.buildActivity(HomePageAcitvity.class, home).setup().get();

		Dialog hint = null;
		// Keeps the last NormalDialog still showing among all dialogs shown so far, which is taken
		// as the update hint.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof NormalDialog && shown.isShowing()) {
				hint = shown;
			}
		}
		assertEquals(page.getString(R.string.home_page_new_version_detected_force),
				((TextView) hint.findViewById(com.evvalia.ttools.R.id.normal_dialog_title)).getText().toString());
		hint.findViewById(com.evvalia.ttools.R.id.normal_dialog_ok_button).performClick();
		Intent installer = null;
		// Polls with idle() only, without moving the clock, until the OK click's download starts
		// the installer; the 10 ms sleeps give the download thread real time.
		for (int i = 0; i < 500 && installer == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			installer = shadowOf(page).getNextStartedActivity();
			Thread.sleep(10);
		}
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The file the installer intent points to must match the served package byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(ServerStandIn.folder(), "app/xplore/xplore-2.1.0.6.apk").toPath()),
				Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
	}

	/** Lets the splash animation run on the main looper's clock until the splash starts the home page (5 s at most). */
	static Intent waitForHomePage(WelcomeActivity welcome) throws InterruptedException {
		Intent home = null;
		for (int i = 0; i < 500 && home == null; i++) {
			// Each round moves the main looper's clock 100 ms so delayed splash steps fire, and
			// the 10 ms sleep gives the login and update threads real time; 500 rounds allow 50 s
			// of looper time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			home = shadowOf(welcome).getNextStartedActivity();
			Thread.sleep(10);
		}
		assertNotNull(home);
		return home;
	}
}
