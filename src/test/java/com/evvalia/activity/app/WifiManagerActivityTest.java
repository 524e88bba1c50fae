package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evvalia.database.DatabaseHelper;
import com.evvalia.database.Device;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The camera Wi-Fi list: cameras in range and saved ones, joining one with a password, forgetting
 * a saved one. The phone's Wi-Fi is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiManagerActivityTest {
	/**
	 * Robolectric's WifiManager for the application; setUp fills its scan results and the tests
	 * read its connection info.
	 */
	private WifiManager wifi;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> scan = new ArrayList<ScanResult>();
		// Two networks in range, only one named like a camera; the list must leave the other out.
		scan.add(scanResult("XPLORE_0042", "54:e4:bd:00:00:42", -50));
		scan.add(scanResult("Home", "a0:11:22:33:44:55", -40));
		shadowOf(wifi).setScanResults(scan);

		// This camera is not in the scan, so it can reach the list only through the database.
		Device saved = new Device();
		saved.type = 1;
		saved.ssid = "XPLORE_0007";
		saved.macAddress = "54:e4:bd:00:00:07";
		saved.password = "camkey07";
		DatabaseHelper.getInstance().addDevice(saved);
	}

	@After
	public void tearDown() {
		CarDeviceManager.release();
	}

	@Test
	public void listsCamerasJoinsOneWithAPasswordAndForgetsASavedOne() throws Exception {
		WifiManagerActivity activity = Robolectric.buildActivity(WifiManagerActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.device_list);
		// The list is filled from a scan on another thread, so the adapter is not read right away.
		waitFor(list, 2);
		// the camera in range first, the saved one out of range after it; the home network is not
		// a camera
		assertEquals("XPLORE_0042", ((Device) list.getAdapter().getItem(0)).ssid);
		assertEquals("XPLORE_0007", ((Device) list.getAdapter().getItem(1)).ssid);
		// A null convertView makes the adapter build a fresh row, so the button state comes from
		// the adapter itself.
		View savedRow = list.getAdapter().getView(1, null, list);
		View forget = savedRow.findViewById(R.id.adapter_device_item_delete_button);
		assertEquals(View.VISIBLE, forget.getVisibility());
		// Only a saved camera offers forgetting; INVISIBLE hides the button but keeps its space in
		// the row.
		assertEquals(View.INVISIBLE,
				list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_device_item_delete_button).getVisibility());

		// join the camera: the password dialog comes with the cameras' default, typed over
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		EditText password = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit);
		assertEquals("12345678", password.getText().toString());
		password.setText("secret12");
		ShadowDialog.getLatestDialog().findViewById(R.id.input_ok_button).performClick();
		// Runs the work the OK button posted before the connection info is read.
		shadowOf(Looper.getMainLooper()).idle();
		// the phone joins the camera's network (Robolectric associates at once) and keeps the password
		assertEquals("54:e4:bd:00:00:42", wifi.getConnectionInfo().getBSSID());
		// getSSID returns the name wrapped in double quotes, which are stripped before comparing.
		assertEquals("XPLORE_0042", wifi.getConnectionInfo().getSSID().replace("\"", ""));
		assertEquals("secret12", DatabaseHelper.getInstance().queryDeviceByMac("54:e4:bd:00:00:42").password);
		ShadowDialog.getLatestDialog().dismiss();

		// forget the saved camera
		forget.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_ok_button).performClick();
		assertNull(DatabaseHelper.getInstance().queryDeviceByMac("54:e4:bd:00:00:07"));
		// Forgetting removes the row in the background, so wait for the count to drop to one.
		waitFor(list, 1);
		assertEquals("XPLORE_0042", ((Device) list.getAdapter().getItem(0)).ssid);
	}

	@Test
	public void aCameraSavedWithoutAPasswordHasNone() {
		Device device = new Device();
		device.type = 1;
		device.ssid = "XPLORE_0008";
		device.macAddress = "54:e4:bd:00:00:08";
		DatabaseHelper.getInstance().addDevice(device);

		// none, so a tap on it asks for the password instead of joining with a wrong one
		assertNull(DatabaseHelper.getInstance().queryDeviceByMac("54:e4:bd:00:00:08").password);
	}

	/**
	 * Every result is marked WPA2-PSK, so joining any of them needs a password.
	 */
	private static ScanResult scanResult(String ssid, String bssid, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		result.capabilities = "[WPA2-PSK-CCMP][ESS]";
		result.level = level;
		return result;
	}

	/** Runs the main looper until the list holds count rows (the scan runs on a thread of its own). */
	private static void waitFor(ListView list, int count) throws InterruptedException {
		// 250 rounds with a 20 ms sleep: about 5 s before giving up.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (list.getAdapter().getCount() == count) {
				return;
			}
			Thread.sleep(20);
		}
		// Fails with the row count seen, so a timeout shows how far the list got.
		assertTrue("rows: " + list.getAdapter().getCount(), list.getAdapter().getCount() == count);
	}
}
