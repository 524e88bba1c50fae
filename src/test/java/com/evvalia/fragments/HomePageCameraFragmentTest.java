/*
 * Walks the camera tab from no device to a connected camera, with CameraStandIn answering as the
 * camera and Robolectric's Wi-Fi and connectivity shadows reporting the phone's network. setUp
 * mounts storage, starts the camera and plants a scan holding the camera's network and a home
 * network. Each step then changes the reported network through onNetwork and uses waitUntil to
 * pump the main looper while the screens finish work on other threads. tearDown releases
 * CarDeviceManager, then stops the camera.
 */
package com.evvalia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.activity.app.WifiManagerActivity;
import com.evvalia.activity.device.DevicePlayLiveActivity;
import com.evvalia.activity.device.DeviceSettingActivity;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.standin.CameraStandIn;
import com.evvalia.xiangpai.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The camera tab against the stand-in camera: it finds the camera on the phone's Wi-Fi (Robolectric's)
 * and connects.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageCameraFragmentTest {
	/**
	 * The camera network's name and access-point address; the scan, the connection checks and the
	 * final SSID label all use these same values.
	 */
	private static final String CAMERA = "XPLORE_0042";
	private static final String CAMERA_MAC = "54:e4:bd:00:00:42";

	/** Holds the camera tab as the home screen does. */
	public static class CameraTab extends FragmentActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout content = new FrameLayout(this);
			// The container needs this id so the fragment transaction can find it.
			content.setId(android.R.id.widget_frame);
			setContentView(content);
			getSupportFragmentManager().beginTransaction().add(android.R.id.widget_frame, new HomePageCameraFragment()).commit();
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	private Context context;
	private WifiManager wifi;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CameraStandIn.start();
		context = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> scan = new ArrayList<ScanResult>();
		// Two networks are scanned, the camera's and a home network, and the device list later
		// shows only one of them.
		scan.add(scanResult(CAMERA, CAMERA_MAC, -45));
		scan.add(scanResult("Home", "a0:11:22:33:44:55", -40));
		shadowOf(wifi).setScanResults(scan);
	}

	@After
	public void tearDown() {
		CarDeviceManager.release();
		CameraStandIn.stop();
	}

	@Test
	public void findsTheCameraOnTheWifiAndConnects() throws Exception {
		onNetwork("Home", "a0:11:22:33:44:55", "192.168.1.20");
		ActivityController<CameraTab> tab = Robolectric.buildActivity(CameraTab.class).setup();
		// The root view is kept so that both the no-device and the has-device views can be looked
		// up from one place as the tab switches between them.
		View page = tab.get().findViewById(R.id.camera_no_device).getRootView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.camera_no_device).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.camera_has_device).getVisibility());

		page.findViewById(R.id.wifi_button_no_device).performClick();
		Intent next = shadowOf(tab.get()).getNextStartedActivity();
		assertEquals(WifiManagerActivity.class.getName(), next.getComponent().getClassName());
		final WifiManagerActivity wifiList = Robolectric.buildActivity(WifiManagerActivity.class, next).setup().get();
		final ListView cameras = (ListView) wifiList.findViewById(R.id.device_list);
		// The list fills from the scan on another thread; a count of one means only the camera's
		// network was kept out of the two scanned.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cameras.getAdapter().getCount() == 1;
			}
		});
		// performItemClick needs a row view, so one is made from the adapter for position 0.
		cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
		// the cameras' default password
		ShadowDialog.getLatestDialog().findViewById(R.id.input_ok_button).performClick();

		// the phone has joined the camera's network; Android reports it
		assertEquals(CAMERA_MAC, wifi.getConnectionInfo().getBSSID());
		// Joining changes only the connection info; onNetwork also sets connectivity and sends the
		// broadcast, after which the Wi-Fi list is expected to close itself.
		onNetwork(CAMERA, CAMERA_MAC, "192.168.15.100");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return wifiList.isFinishing();
			}
		});

		// Pausing and resuming makes the tab re-read the connection, so it switches to the
		// connected layout showing the camera's SSID.
		tab.pause().resume();
		assertEquals(View.VISIBLE, page.findViewById(R.id.camera_has_device).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.camera_no_device).getVisibility());
		assertEquals(CAMERA, ((TextView) page.findViewById(R.id.ssid_text)).getText().toString());
		page.findViewById(R.id.setting_button_connected).performClick();
		assertEquals(DeviceSettingActivity.class.getName(), shadowOf(tab.get()).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.live_button).performClick();
		assertEquals(DevicePlayLiveActivity.class.getName(), shadowOf(tab.get()).getNextStartedActivity().getComponent().getClassName());
		// The system-info query goes to the camera over the new connection and must return its
		// version string.
		assertEquals("108", CarDeviceManager.getInstance().querySystemInfo(new com.cyvetec.sdk.CommandResult()).version);
	}

	/** The phone is on this network with this address, and Android says so. */
	private void onNetwork(String ssid, String bssid, String address) throws Exception {
		// Takes the current WifiInfo, changes its fields and sets it back, so the WifiManager
		// shadow reports the new network.
		WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setInetAddress(InetAddress.getByName(address));
		shadowOf(wifi).setConnectionInfo(info);
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The broadcast tells the app's receivers that the network changed; idling the main looper
		// delivers it before the method returns.
		context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ScanResult scanResult(String ssid, String bssid, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		// Each scanned network is marked as WPA2 and given a signal level in dBm; the camera's -45
		// is weaker than the home network's -40.
		result.capabilities = "[WPA2-PSK-CCMP][ESS]";
		result.level = level;
		return result;
	}

	/** Runs the main looper until the condition holds; the screens work on threads of their own. */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Runs at most 500 rounds with 20 ms sleeps, about ten seconds, and pumps the main looper
		// in every round so posted results are delivered.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// One last check after the loop; if it fails, the message reports the timeout.
		assertTrue("timed out", condition.call());
	}
}
