package com.evvalia.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.baidu.mapapi.map.Marker;
import com.cyvetec.sdk.CbbFile;
import com.evvalia.activity.app.MapScreens;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.standin.CameraStandIn;
import com.evvalia.xiangpai.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The stand-in camera's videos and photos on the map, opened from the camera's video and photo
 * screens; a tap plays the videos of a group or opens its first photo.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMapActivityTest {

	@Before
	public void joinTheCamera() throws Exception {
		CameraStandIn.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppFileManager.init(RuntimeEnvironment.getApplication());
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("XPLORE_C1");
		shadowOf(wifi).setBSSID("54:e4:bd:00:00:01");
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.15.2"));
		WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifiManager).setConnectionInfo(wifi);
		// The camera must be found on the faked network before any screen is built.
		assertTrue(ApWifiManager.getInstance().getActiveDevice().isAvailableDevice());
		// Called before any test builds a map screen.
		MapScreens.leftAtZoom(16);
	}

	@After
	public void leaveTheCamera() {
		CarDeviceManager.release();
		CameraStandIn.stop();
	}

	/** Lets the screen's own threads run until it has started the next screen. */
	private static Intent nextScreen(Activity from) throws InterruptedException {
		// Stops as soon as a started intent is queued or 20 seconds have passed, whichever comes
		// first.
		for (long end = System.currentTimeMillis() + 20000; shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Returns null on timeout, which makes the caller's getComponent call throw
		// NullPointerException.
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void cameraVideosAreOnTheMapAndATapPlaysThem() throws Exception {
		// A video type of 0 opens the NORMAL folder, as the played list's folder path below
		// confirms.
		Intent normal = new Intent(RuntimeEnvironment.getApplication(), DeviceVideoActivity.class).putExtra("DEVICE_VIDEO_TYPE", 0);
		DeviceVideoActivity videos = Robolectric.buildActivity(DeviceVideoActivity.class, normal).setup().get();
		// Waits only for the first video to appear, not for a given count.
		for (long end = System.currentTimeMillis() + 20000; videos.videoAdapter.getCount() == 0 && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		videos.findViewById(R.id.btn_sync).performClick();
		Intent open = nextScreen(videos);
		assertEquals(DeviceVideoMapActivity.class.getName(), open.getComponent().getClassName());
		DeviceVideoMapActivity map = Robolectric.buildActivity(DeviceVideoMapActivity.class, open).setup().get();

		List<Marker> markers = MapScreens.settledMarkers(map);
		// All the NORMAL videos gather under one marker.
		assertEquals(1, markers.size());
		MapScreens.tap(map, markers.get(0));
		// The intent is read without waiting, so the tap must start the player on the main thread.
		Intent player = shadowOf(map).getNextStartedActivity();
		assertEquals(DevicePlayVideoActivity.class.getName(), player.getComponent().getClassName());
		ArrayList<CbbFile> played = player.getParcelableArrayListExtra("device_video_list");
		// The player receives every video from the grid, not only the one that was tapped.
		assertEquals(videos.videoAdapter.getCount(), played.size());
		assertEquals(CbbFile.PATH_NORMAL, played.get(0).ftpPath);
	}

	@Test
	public void cameraPhotosAreOnTheMapAndATapOpensTheFirst() throws Exception {
		// Built without an intent; the photo grid loads on its own threads, and the loop below
		// waits for its first item.
		DevicePhotoActivity photos = Robolectric.buildActivity(DevicePhotoActivity.class).setup().get();
		for (long end = System.currentTimeMillis() + 20000; photos.photoAdapter.getCount() == 0 && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		photos.findViewById(R.id.map).performClick();
		Intent open = nextScreen(photos);
		DevicePhotoMapActivity map = Robolectric.buildActivity(DevicePhotoMapActivity.class, open).setup().get();

		List<Marker> markers = MapScreens.settledMarkers(map);
		assertEquals(1, markers.size());
		MapScreens.tap(map, markers.get(0));
		Intent viewer = shadowOf(map).getNextStartedActivity();
		assertEquals(DeviceShowPhotoActivity.class.getName(), viewer.getComponent().getClassName());
		CbbFile first = viewer.getParcelableExtra("device_photo");
		// The viewer opens the first file in the list that the grid passed to the map screen.
		assertEquals(((CbbFile) open.getParcelableArrayListExtra("MAP_FILE_LIST").get(0)).fileName, first.fileName);
	}
}
