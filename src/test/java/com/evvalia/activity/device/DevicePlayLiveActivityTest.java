package com.evvalia.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.standin.CameraStandIn;
import com.evvalia.xiangpai.R;

import java.net.InetAddress;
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
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The live picture of the camera, with the phone on the camera's Wi-Fi: the screen opens the
 * camera's stream (the native player stand-in) and closes it on the way out.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePlayLiveActivityTest {

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CameraStandIn.start();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("XPLORE_0042");
		shadowOf(info).setBSSID("54:e4:bd:00:00:42");
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.15.100"));
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// as the camera tab finds it on resume
		assertTrue(ApWifiManager.getInstance().getActiveDevice().isAvailableDevice());
	}

	@After
	public void tearDown() {
		CarDeviceManager.release();
		CameraStandIn.stop();
	}

	@Test
	public void opensTheCameraStreamAndClosesItOnTheWayOut() throws Exception {
		// setup() takes the screen through create, start and resume.
		final ActivityController<DevicePlayLiveActivity> live = Robolectric.buildActivity(DevicePlayLiveActivity.class).setup();
		// the picture's surface is ready: the stream opens under the wait dialog
		TextureView texture = (TextureView) ((ViewGroup) live.get().findViewById(R.id.full_videoview)).getChildAt(0);
		// Under Robolectric the surface never becomes available by itself, so the listener is
		// called by hand with a 640x360 size.
		texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The open file alone is not enough; the wait dialog must also be closed. If no
				// dialog was ever shown, getLatestDialog is null and this throws.
				return live.get().player.isCurrentOpenFile() && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The expected URL comes from the camera.rtsp.host system property, so that property must
		// be set for the test.
		assertEquals("rtsp://" + System.getProperty("camera.rtsp.host") + "/h264", live.get().streamUrl);

		live.get().findViewById(R.id.back).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return live.get().isFinishing();
			}
		});
		// Once the screen is finishing, the player must no longer hold the stream open.
		assertFalse(live.get().player.isCurrentOpenFile());
	}

	/** Runs the main looper until the condition holds; the screen opens and closes on threads of its own. */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 500 rounds with 20 ms sleeps bound the wait at about 10 s plus looper time. The last
		// check gives a "timed out" failure instead of a silent return.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
