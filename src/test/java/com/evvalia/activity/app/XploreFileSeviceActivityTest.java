/*
 * Sets the phone's Wi-Fi address through Robolectric and puts a 100000-byte file in a folder with
 * a space in its name under the download folder. It then opens XploreFileSeviceActivity and
 * fetches pages from its HTTP service on port 8088 over loopback. The root and folder listings
 * must link their entries percent-encoded, and the file must come back byte for byte. After the
 * screen is destroyed, a connection must be refused.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.xiangpai.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The file service: while the screen is open a computer on the same Wi-Fi network browses the
 * app's download folder at the address it shows and downloads the files.
 */
@RunWith(RobolectricTestRunner.class)
public class XploreFileSeviceActivityTest {

	@Test
	public void aComputerOnTheNetworkListsAndDownloadsTheFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
		WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifiManager).setConnectionInfo(wifi);
		File folder = new File(AppFileManager.getInstance().getDownloadDir(), "2024 trip");
		folder.mkdirs();
		byte[] video = new byte[100000];
		for (int i = 0; i < video.length; i++) {
			// A varying byte pattern, i*7 truncated to a byte, so a reordered or cut-short body
			// fails the comparison.
			video[i] = (byte) (i * 7);
		}
		FileOutputStream out = new FileOutputStream(new File(folder, "clip 1.mp4"));
		out.write(video);
		out.close();

		ActivityController<XploreFileSeviceActivity> screen = Robolectric.buildActivity(XploreFileSeviceActivity.class).setup();
		assertEquals("http://192.168.1.23:8088",
				((TextView) screen.get().findViewById(R.id.web_address)).getText().toString());

		// The service answers on loopback on the same port as the shown address.
		String root = new String(get("http://127.0.0.1:8088/"), "UTF-8");
		// Links carry the percent-encoded name while the link text keeps the space.
		assertTrue(root, root.contains("<a href=\"2024%20trip/\">2024 trip/</a>"));
		String trip = new String(get("http://127.0.0.1:8088/2024%20trip/"), "UTF-8");
		assertTrue(trip, trip.contains("<a href=\"clip%201.mp4\">clip 1.mp4</a>"));
		assertArrayEquals(video, get("http://127.0.0.1:8088/2024%20trip/clip%201.mp4"));

		// Taking the screen through pause, stop and destroy must shut the service, so the next
		// request gets ConnectException.
		screen.pause().stop().destroy();
		try {
			get("http://127.0.0.1:8088/");
			fail("the file service still answers");
		} catch (ConnectException e) {
		}
	}

	static byte[] get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Asserts status 200 before reading, then copies the body in 8192-byte chunks until read
		// returns -1.
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toByteArray();
	}
}
