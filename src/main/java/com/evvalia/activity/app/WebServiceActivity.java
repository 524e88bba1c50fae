/*
 * Serves the app's download directory over HTTP on port 8088 for as long as this activity lives,
 * and shows the address to reach it. onCreate starts the server and builds the URL from the
 * device's first non-loopback IPv4 address. onDestroy stops the server, and the back button just
 * finishes the activity.
 */
package com.evvalia.activity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.HttpServer;
import com.evvalia.tools.activitytools.TFragmentActivity;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class WebServiceActivity extends TFragmentActivity {
	private int port = 8088;
	private HttpServer webServer;
	private Button stopButton = null;
	private TextView addressView = null;
	private String localAddress;

	public void startServer() {
		File root = AppFileManager.getInstance().getDownloadDir();
		try {
			webServer = new HttpServer(port, root);
		} catch (IOException e) {
		}
	}

	public void stopServer() {
		if (webServer != null) {
			webServer.stop();
		}
	}

	public String getLocalIpAddress() {
		try {
			// Walks every network interface and each of its addresses, returning the first that is
			// IPv4 and not loopback; returns null when none is found or listing the interfaces
			// fails.
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}

		} catch (SocketException ex) {
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_web_service);
		stopButton = (Button) findViewById(R.id.btn_back);
		addressView = (TextView) findViewById(R.id.web_address);

		startServer();
		addressView.setText("http://" + getLocalIpAddress() + ":" + port);

		stopButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// The server is stopped before base teardown; the null check covers a server that was
		// never created.
		stopServer();
		super.onDestroy();
	}
}
