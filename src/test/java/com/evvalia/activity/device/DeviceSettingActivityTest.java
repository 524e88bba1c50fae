package com.evvalia.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.database.DatabaseHelper;
import com.evvalia.database.Device;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.standin.CameraSettings;
import com.evvalia.standin.CameraStandIn;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The camera's settings screen against the stand-in camera, with the phone on the camera's
 * Wi-Fi: each setting read from the camera and set, and a firmware file checked and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {
	/**
	 * Used both as the network's BSSID and as the saved device's address, so queryDeviceByMac
	 * finds the row that a password change updates.
	 */
	private static final String MAC = "54:e4:bd:00:00:42";
	private CameraSettings camera;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		camera = CameraStandIn.start().getSettings();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("XPLORE_0042");
		shadowOf(info).setBSSID(MAC);
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.15.100"));
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// The saved device's password 12345678 is the camera's key that the short-password test
		// expects to survive.
		Device device = new Device();
		device.type = 1;
		device.ssid = "XPLORE_0042";
		device.macAddress = MAC;
		device.password = "12345678";
		DatabaseHelper.getInstance().addDevice(device);
		// as the camera tab finds it on resume
		assertTrue(ApWifiManager.getInstance().getActiveDevice().isAvailableDevice());
	}

	@After
	public void tearDown() {
		CarDeviceManager.release();
		CameraStandIn.stop();
		ServerStandIn.stop();
	}

	@Test
	public void readsEachSettingFromTheCameraAndSetsIt() throws Exception {
		// the camera's clock is a year off
		new URL("http://" + System.getProperty("camera.host") + "/info.cgi?datetime=20200101_120000").openStream().close();
		final DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The firmware row is filled last, so a non-empty firmware subtitle means the
				// camera's answers have reached the screen.
				return activity.deviceInfo != null && !"".equals(subtitle(activity, R.string.fware_version).getText().toString());
			}
		});
		// In a switch row the second child is the switch itself, not a TextView, so it is taken
		// directly instead of through subtitle.
		final View recording = row(activity, R.string.auto_power_setting).getChildAt(1);
		assertTrue(recording.isSelected());
		assertEquals("Normal", subtitle(activity, R.string.device_mode).getText());
		assertEquals("After 20 seconds", subtitle(activity, R.string.chump_powerdelay).getText());
		assertEquals("2020-01-01", subtitle(activity, R.string.device_date).getText().toString().substring(0, 10));
		assertEquals("1920x1080", subtitle(activity, R.string.video_default_resolution).getText());
		assertEquals("XPLORE_0042", subtitle(activity, R.string.xplore_device_name).getText());
		assertEquals("Version 1.0.8", subtitle(activity, R.string.fware_version).getText());

		recording.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !recording.isSelected();
			}
		});
		assertEquals(0, camera.getRecEnable());

		// Entry 0 of the mode list shows High and sends an acceleration degree of 1.
		choose(activity, R.string.device_mode, 0);
		waitUntil(textIs(activity, R.string.device_mode, "High"));
		assertEquals(1, camera.getAccDegree());

		// Entry 0 of the power-off delay list shows Immediately and sends a delay of 0.
		choose(activity, R.string.chump_powerdelay, 0);
		waitUntil(textIs(activity, R.string.chump_powerdelay, "Immediately"));
		assertEquals(0, camera.getDelayPoweroff());

		// the camera records 1080p only: the one choice, nothing to send
		row(activity, R.string.video_default_resolution).performClick();
		// Only one entry is offered, and the dialog is dismissed without a pick, so nothing is
		// sent.
		assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_list_list)).getAdapter().getCount());
		ShadowDialog.getLatestDialog().dismiss();

		row(activity, R.string.password).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit)).setText("road2024");
		ShadowDialog.getLatestDialog().findViewById(R.id.input_ok_button).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The saved device row is updated once the camera has accepted the key, and the
				// camera's key is checked after that.
				return "road2024".equals(DatabaseHelper.getInstance().queryDeviceByMac(MAC).password);
			}
		});
		assertEquals("road2024", camera.getWifiKey());

		row(activity, R.string.device_date).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_ok_button).performClick();
		// textIs matches a prefix, so the date row still matches when a time follows the date.
		waitUntil(textIs(activity, R.string.device_date, FormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")));
		// The camera's clock is within 10 seconds of the phone's clock.
		assertTrue(Math.abs(camera.getClock() - System.currentTimeMillis()) < 10000);

		activity.findViewById(R.id.btn_reset).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_ok_button).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Confirming the reset reboots the camera exactly once.
				return camera.getReboots() == 1;
			}
		});
	}

	@Test
	public void offersNewerFirmwareFromTheServerAndSendsTheChosenFileToTheCamera() throws Exception {
		// the firmware the server offers (Version.txt), fetched into the phone's firmware folder
		ServerStandIn.start();
		ServerStandIn.setFirmwareVersion("1.0.9");
		// The server's version answer is JSON, giving the version number and the path to fetch the
		// file from.
		JSONObject version = new JSONObject(FormatUtils.fetchUrlText(CarDeviceManager.VERSION_URL));
		// The firmware file is named after its version, so the phone's bin folder ends up holding
		// 1.0.9.bin.
		final File firmware = new File(new File(AppFileManager.getInstance().getRootDir(), "bin"), version.getString("version") + ".bin");
		firmware.getParentFile().mkdirs();
		InputStream in = new URL(version.getString("path")).openStream();
		Files.copy(in, firmware.toPath());
		in.close();
		File older = new File(firmware.getParentFile(), "1.0.7.bin");
		// An empty older file, so the chooser has two files to list and must put the newer one
		// first.
		new FileOutputStream(older).close();

		ActivityController<DeviceSettingActivity> controller = Robolectric.buildActivity(DeviceSettingActivity.class).setup();
		final DeviceSettingActivity activity = controller.get();
		// the camera has 1.0.8: the newest file is offered at once
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return installDialog(activity) != null;
			}
		});
		installDialog(activity).dismiss();

		// choose a file on the firmware screen, then install it
		row(activity, R.string.install_firmware).performClick();
		// The install row starts the chooser for a result, and that intent is taken from the queue
		// here.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity chooser = Robolectric.buildActivity(DeviceSelectFirmwareFileActivity.class, pick).setup().get();
		ListView files = (ListView) chooser.findViewById(R.id.select_firmware_file_listview);
		assertEquals(2, files.getAdapter().getCount());
		// The newest file is listed first.
		assertEquals(firmware, files.getAdapter().getItem(0));
		// Picking a file sets the chooser's result and finishes it.
		files.performItemClick(null, 0, 0);
		assertTrue(chooser.isFinishing());
		// Robolectric does not route the result by itself, so the chooser's result code and intent
		// are handed to the settings screen by hand.
		shadowOf(activity).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		installDialog(activity).findViewById(R.id.normal_dialog_ok_button).performClick();
		assertEquals("1.0.9.bin", subtitle(activity, R.string.install_firmware).getText());
		// The camera receives the firmware on its card as XPFirmware.bin.
		final File sent = new File(CameraStandIn.start().getRoot(), "SD/XPFirmware.bin");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Equal length shows the transfer has ended; the byte comparison after the wait
				// checks its content.
				return sent.length() == firmware.length();
			}
		});
		assertTrue(Arrays.equals(Files.readAllBytes(firmware.toPath()), Files.readAllBytes(sent.toPath())));
		controller.pause().stop().destroy();
	}

	@Test
	public void refusesAShortPasswordAndKeepsTheCameraValueWhenASettingFails() throws Exception {
		final DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.deviceInfo != null;
			}
		});
		row(activity, R.string.password).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit)).setText("road");
		ShadowDialog.getLatestDialog().findViewById(R.id.input_ok_button).performClick();
		// A four-character password is refused with a toast, and nothing is sent, so the camera
		// keeps the key from setup.
		assertEquals(activity.getString(R.string.device_password_format), ShadowToast.getTextOfLatestToast());
		assertEquals("12345678", camera.getWifiKey());

		// the camera is gone: the switch keeps what the camera last said
		CameraStandIn.stop();
		final View recording = row(activity, R.string.auto_power_setting).getChildAt(1);
		recording.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getString(R.string.setting_salveBump_error).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the failed toggle the switch stays selected, as the camera last reported.
		assertTrue(recording.isSelected());
	}

	/** The shown dialog that asks to install firmware, or null. */
	private static Dialog installDialog(Activity activity) {
		// Only dialogs that are showing and whose title text equals the firmware-install string
		// count; any other shown dialog is skipped.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View title = dialog.findViewById(R.id.normal_dialog_title);
			if (dialog.isShowing() && title != null
					&& activity.getString(R.string.firmware_install).equals(((TextView) title).getText().toString())) {
				return dialog;
			}
		}
		// Null lets waitUntil poll until the screen has offered the firmware.
		return null;
	}

	/** A setting row: its title, then its value or switch. */
	private static ViewGroup row(Activity activity, int title) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.ll_container);
		// Only direct children of the container are searched, and the first child of each is cast
		// to TextView, which throws ClassCastException if a row starts with any other view.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof ViewGroup && ((TextView) ((ViewGroup) child).getChildAt(0)).getText().toString()
					.equals(activity.getString(title))) {
				return (ViewGroup) child;
			}
		}
		// An unknown title fails the test here instead of returning null.
		throw new AssertionError("no row " + activity.getString(title));
	}

	private static TextView subtitle(Activity activity, int title) {
		// For a switch row this cast throws ClassCastException, so those rows are read through row
		// directly.
		return (TextView) row(activity, title).getChildAt(1);
	}

	/** Opens a row's list and picks an entry. */
	private static void choose(Activity activity, int title, int position) {
		row(activity, title).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_list_list);
		// Clicks the entry at that position with a null view and an id of 0.
		list.performItemClick(null, position, 0);
	}

	private static Callable<Boolean> textIs(final Activity activity, final int title, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// A prefix match, so a value with extra text after it, such as a date followed by
				// a time, still matches.
				return subtitle(activity, title).getText().toString().startsWith(text);
			}
		};
	}

	/** Runs the main looper until the condition holds; the screen talks to the camera on threads of its own. */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		// At most 500 passes with a 20 ms sleep each, so about 10 seconds plus the time spent
		// idling.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// One last check after the loop, so a condition that comes true at the very end still
		// passes.
		assertTrue("timed out", condition.call());
	}
}
