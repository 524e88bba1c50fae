/*
 * Each test starts ServerStandIn and builds CommunityUserSettingActivity with no one logged in,
 * then clicks entries and checks the started intent, a preference, files, toasts or dialogs.
 * assertOpens clicks an entry and takes the next started activity. confirmLatestDialog presses OK
 * on the newest dialog. waitFor polls the main looper for work the screen does on other threads.
 * The firmware tests set the version the server offers and then check the temp folder for the file
 * named after it.
 */
package com.evvalia.activity.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.evvalia.activity.app.AppHelpActivity;
import com.evvalia.activity.app.BaiduMapDownloadNewActivity;
import com.evvalia.activity.app.LanguageSwitchActivity;
import com.evvalia.activity.app.XploreAboutUsActivity;
import com.evvalia.activity.app.XploreFileSeviceActivity;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.net.ShareManager;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.DownloadDialog;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
 * The settings screen: its entries open their screens, clear the cache, switch the decode mode,
 * download the camera firmware from the server and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityUserSettingActivityTest {

	private CommunityUserSettingActivity activity;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ServerStandIn.start();
		activity = Robolectric.buildActivity(CommunityUserSettingActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		ServerStandIn.stop();
	}

	@Test
	public void eachEntryOpensItsScreen() {
		// With no one logged in, the user entry opens the login screen; after a login it opens the
		// profile editor instead.
		assertOpens(R.id.user_group, CommunityUserLoginActivity.class);
		assertOpens(R.id.baidumap_group, BaiduMapDownloadNewActivity.class);
		assertOpens(R.id.filemanager_group, XploreFileSeviceActivity.class);
		assertOpens(R.id.about_group, XploreAboutUsActivity.class);
		assertOpens(R.id.language_group, LanguageSwitchActivity.class);
		assertOpens(R.id.help_group, AppHelpActivity.class);

		activity.findViewById(R.id.player_decode_toggle).performClick();
		// Default 1 is passed so a missing key fails; the toggle must store 0.
		assertEquals(0, PreferenceStoreHolder.getInstance(activity).getInt("player_decode_mode", 1));
	}

	@Test
	public void aLoggedInUserEditsInfoAndLogsOut() {
		ServerStandIn.addUser("13800000001", "secret", "Tester");
		assertEquals(0, ShareManager.login("13800000001", "secret"));
		// Built again after the login, since the screen from setUp was created with no one logged
		// in.
		activity = Robolectric.buildActivity(CommunityUserSettingActivity.class).setup().get();
		assertEquals("Tester", ((TextView) activity.findViewById(R.id.user_setting_user_nickname_view)).getText().toString());

		Intent edit = assertOpens(R.id.user_group, CommunityUserInfoEditActivity.class);
		assertTrue(edit.hasExtra("user_info"));

		// The login button logs out for a logged-in user, and the screen then finishes.
		activity.findViewById(R.id.user_setting_login_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertNull(ShareManager.getCurrentUser());
	}

	@Test
	public void clearingTheCacheEmptiesIt() throws Exception {
		final File cached = new File(AppFileManager.getInstance().getCacheDir(), "thumb.jpg");
		// An empty file is enough; the check is only that it is gone.
		new FileOutputStream(cached).close();

		activity.findViewById(R.id.offline_group).performClick();
		confirmLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both the file's removal and tokenSaved going false are awaited before the toast
				// is read.
				return !cached.exists() && !activity.tokenSaved;
			}
		});
		assertEquals(activity.getString(R.string.clear_cache_finish), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFirmwareOnTheServerIsOfferedAndDownloaded() throws Exception {
		ServerStandIn.setFirmwareVersion("1.0.2");
		acceptTheFirmwareOffer();
		// The download lands in the temp folder as the version plus .bin, here 1.0.2.bin, and must
		// match the server's firmware/C1 file.
		final File firmware = new File(AppFileManager.getInstance().getTempDir(), "1.0.2.bin");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return firmware.exists();
			}
		});
		assertArrayEquals(Files.readAllBytes(new File(ServerStandIn.folder(), "firmware/C1/1.0.2.bin").toPath()),
				Files.readAllBytes(firmware.toPath()));
	}

	private void acceptTheFirmwareOffer() throws Exception {
		// cache_group is the entry that checks the server for firmware; the offer comes as a
		// dialog once the answer arrives.
		activity.findViewById(R.id.cache_group).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing();
			}
		});
		confirmLatestDialog();
	}

	/** A download cancelled at once leaves no firmware file behind. */
	@Test
	public void aCancelledFirmwareDownloadLeavesNoFile() throws Exception {
		ServerStandIn.setFirmwareVersion("1.0.2");
		// 8 << 20 is 8388608 bytes, large enough that the cancel lands while the download is still
		// running.
		ServerStandIn.putFile("firmware/C1/1.0.2.bin", new byte[8 << 20]);
		acceptTheFirmwareOffer();
		ShadowDialog.getLatestDialog().findViewById(com.evvalia.ttools.R.id.dialog_transport_cancel_button).performClick();
		// The private downloadThread is reached by reflection and joined for up to 20 s, so the
		// file check runs after that thread has stopped.
		Field thread = DownloadDialog.class.getDeclaredField("downloadThread");
		thread.setAccessible(true);
		((Thread) thread.get(activity.firmwareDownloadDialog)).join(20000);
		assertFalse(new File(AppFileManager.getInstance().getTempDir(), "1.0.2.bin").exists());
	}

	/** A version that is not a plain file name is refused: nothing is offered. */
	@Test
	public void aFirmwareVersionOutsideTheTempFolderIsRefused() throws Exception {
		// A version holding ../ would name a file outside the temp folder; the screen must answer
		// with the no-new-firmware toast.
		ServerStandIn.setFirmwareVersion("../1.0.3");
		activity.findViewById(R.id.cache_group).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getString(R.string.no_new_firmware_file).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// No dialog was shown at all in this test.
		assertNull(ShadowDialog.getLatestDialog());
	}

	private Intent assertOpens(int entry, Class<?> screen) {
		activity.findViewById(entry).performClick();
		// getNextStartedActivity takes the intent off the queue, so each call checks only the
		// entry just clicked.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	private void confirmLatestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(com.evvalia.ttools.R.id.normal_dialog_ok_button).performClick();
		// OK must also close the dialog.
		assertFalse(dialog.isShowing());
	}

	/** Runs the main looper until the condition holds (5 s at most). */
	private static void waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// The sleep's InterruptedException and any exception from the condition both end as an
			// AssertionError.
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out");
	}
}
