/*
 * Shares the download directory over HTTP on port 8088 only when no available device is connected
 * and wifi yields an address. Otherwise only a notice is shown. When serving, the screen is kept
 * on and the wifi address is shown as a URL. onDestroy stops the server and allows the screen to
 * sleep.
 */
package com.evvalia.activity.app;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tools.HttpServer;
import com.evvalia.tools.activitytools.TActivity;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.WindowUtils;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.io.IOException;

public class XploreFileSeviceActivity extends TActivity {
	private int port = 8088;
	private HttpServer webServer;
	private Button stopButton = null;
	private TextView addressView = null;
	private TransparentWaitDialog loadingDialog = null;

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

	public String getWifiIp() {
		String ipString = null;
		try {
			WifiManager wifiMgr = (WifiManager) this
					.getSystemService(WIFI_SERVICE);
			// Returns null when wifi is disabled or the lookup throws; otherwise returns the
			// connection's integer address formatted by FormatUtils.
			if (!wifiMgr.isWifiEnabled()) {
				return null;
			}
			WifiInfo wifiinfo = wifiMgr.getConnectionInfo();
			ipString = FormatUtils.ipToString(wifiinfo.getIpAddress());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipString;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_webserver);
		stopButton = (Button) findViewById(R.id.btn_back);
		stopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addressView = (TextView) findViewById(R.id.web_address);

		ConnectDevice device = ApWifiManager.getInstance().getConnectedDevice();
		// A connected, available device takes priority, and no server is started in that case.
		if ((null != device) && device.isAvailableDevice()) {
			addressView.setText(getString(R.string.over_wifi_just_now));
		} else {

			String deviceIp = getWifiIp();
			if (null == deviceIp) {
				addressView.setText(getString(R.string.over_wifi_just_now));
			} else {
				loadingDialog = new TransparentWaitDialog(this);
				loadingDialog.setCancelable(false);
				startServer();
				// The screen stays on while the server runs; onDestroy reverses this.
				WindowUtils.keepScreenOn(this);
				addressView.setText("http://" + deviceIp + ":" + port);
	
				stopButton.setOnClickListener(new View.OnClickListener() {
	
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping is skipped when no server was created.
		stopServer();
		WindowUtils.allowScreenOff(this);
		super.onDestroy();
	}
}
