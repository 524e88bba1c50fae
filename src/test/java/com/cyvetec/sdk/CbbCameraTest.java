/*
 * Tests the camera's HTTP calls through CarDeviceManager against a local HttpServer that records
 * each request URI and answers every request with the current status and body. Each test sets
 * those two values, calls one manager method with a CommandResult, then checks the recorded paths
 * and the result. The server starts and the manager is initialised before each test, and both are
 * torn down after it.
 */
package com.cyvetec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.manager.network.ConnectDevice;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The camera's HTTP side, through CarDeviceManager as the app uses it, against a camera on
 * camera.host that answers every request with status and body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CbbCameraTest {
	private HttpServer camera;
	/**
	 * Synchronized because the server's handler thread appends while the test thread reads the
	 * list.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Volatile so that values set by the test thread are seen by the handler thread; each test
	 * sets them before its call.
	 */
	private volatile int status = 200;
	private volatile String body = "";

	@Before
	public void startCamera() throws IOException {
		// Never the real camera, also when run outside Maven.
		System.setProperty("camera.host", System.getProperty("camera.host", "127.0.0.1:18080"));
		String host = System.getProperty("camera.host");
		camera = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(host.split(":")[1])), 0);
		camera.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests.add(exchange.getRequestURI().toString());
				byte[] bytes = body.getBytes("UTF-8");
				// For HttpServer a length of -1 means no body, while 0 would mean a chunked body
				// of unknown length.
				exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		camera.start();
		CarDeviceManager.init(RuntimeEnvironment.getApplication(), new ConnectDevice());
	}

	@After
	public void stopCamera() {
		// The manager is released before the server it talks to is stopped.
		CarDeviceManager.release();
		camera.stop(0);
	}

	@Test
	public void querySystemInfoReadsInfoXml() {
		// The SSID is not in info.xml; the shadowed Wi-Fi connection info supplies it, and the
		// test checks that it lands in info.ssid.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("CAM-0042");
		WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifiManager).setConnectionInfo(wifi);
		body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SYSTEM><VERSION>21</VERSION>"
				+ "<rec_enable>1</rec_enable><audio_enable>0</audio_enable><acc_degree>3</acc_degree>"
				+ "<mot_degree>5</mot_degree><datetime>20240102_030405</datetime><resolution>1</resolution>"
				+ "<wifikey>abcdefgh</wifikey><delay_poweroff_time>30</delay_poweroff_time></SYSTEM>";

		CommandResult result = new CommandResult();
		SystemInfo info = CarDeviceManager.getInstance().querySystemInfo(result);

		assertEquals("[/info.xml]", requests.toString());
		assertTrue(result.isSuccess());
		assertEquals("CAM-0042", info.ssid);
		assertEquals("21", info.version);
		assertEquals(1, info.recEnable);
		assertEquals(0, info.audioEnable);
		assertEquals(3, info.accDegree);
		assertEquals(5, info.motDegree);
		// "20240102_030405" is read as 2024-01-02 03:04:05 local time; GregorianCalendar months
		// are zero-based, so January is 0.
		assertEquals(new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTimeInMillis(), info.timestamp);
		// The resolution value 1 in the XML maps to RESOLUTION_1920_1080.
		assertEquals(Resolution.RESOLUTION_1920_1080, info.resolution);
		assertEquals("abcdefgh", info.wifiKey);
		assertEquals(30, info.delayPoweroff);
	}

	@Test
	public void setCallsSendTheValueAndReportTheCamerasAnswer() {
		body = "<RESULT>OK</RESULT>";
		CommandResult accepted = new CommandResult();
		CarDeviceManager.getInstance().setAccDegree(2, accepted);

		body = "<RESULT>FAIL</RESULT>";
		CommandResult rejected = new CommandResult();
		CarDeviceManager.getInstance().setWifiKey("87654321", rejected);

		// Each set call sends its value as one query parameter on info.cgi, and the requests are
		// listed in call order.
		assertEquals("[/info.cgi?acc_degree=2, /info.cgi?wifikey=87654321]", requests.toString());
		assertTrue(accepted.isSuccess());
		assertFalse(rejected.isSuccess());
		// A FAIL answer is reported as errorCode -10.
		assertEquals(-10, rejected.errorCode);
	}

	@Test
	public void aWifiKeyReachesTheCameraWhole() {
		body = "<RESULT>OK</RESULT>";
		CommandResult result = new CommandResult();
		CarDeviceManager.getInstance().setWifiKey("pass#123", result);

		// The "#" is sent as %23; unencoded, it would begin a URI fragment and the camera would
		// receive only "pass".
		assertEquals("[/info.cgi?wifikey=pass%23123]", requests.toString());
		assertTrue(result.isSuccess());
	}

	@Test
	public void aCameraErrorGivesNoInfoAndErrorCodeMinusOne() {
		// A 500 status with an empty body yields no info and errorCode -1.
		status = 500;
		CommandResult result = new CommandResult();

		assertNull(CarDeviceManager.getInstance().querySystemInfo(result));
		assertEquals(-1, result.errorCode);
		assertFalse(result.isSuccess());
	}
}
