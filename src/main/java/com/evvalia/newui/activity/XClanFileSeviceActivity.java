/*
 * Lets a browser on the same network view the app's file root over HTTP. onCreate first shows a
 * message asking the user to join a Wi-Fi network if the phone is on the device's access point or
 * has no non-loopback IPv4 address. Otherwise it starts NanoHTTPD on mPort serving
 * getCarCorderRoot and shows the URL to open. onDestroy stops the server.
 */
package com.evvalia.newui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.tools.NanoHTTPD;
import com.evvalia.tools.activitytools.TActivity;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * xclan文件查看器
 */
public class XClanFileSeviceActivity extends TActivity {

	private int mPort = 8088;
	private NanoHTTPD mNanoHTTPD;
	
	private Button mBackButton = null;
	private TextView mTextView = null;
	private TransparentWaitDialog mWaitDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_xclan_file_service);
		
		mBackButton = (Button) findViewById(R.id.back_button);
		mBackButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTextView = (TextView) findViewById(R.id.web_service_textview);
		
        // While connected to the device's access point the server cannot be reached
        ConnectDevice connectDevice = WifiManager.getInstance().getApConnectDevice();
        if (connectDevice != null && connectDevice.isAvailableDevice()) {
        	mTextView.setText(getString(R.string.please_connect_to_wifi_network));
        	return;
        }
		
    	String address = getLocalIpAddress();
    	if (address == null){
    		mTextView.setText(getString(R.string.please_connect_to_wifi_network));
    		return;
    	}
    	
    	mWaitDialog = new TransparentWaitDialog(this);
    	mWaitDialog.setCancelable(false);
    	
    	startServer();
     	// The shown URL is the address found by getLocalIpAddress plus mPort.
     	mTextView.setText("http://" + address + ":" + mPort);
     	mBackButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		stopServer();
		super.onDestroy();
	}

	/**
	 * If NanoHTTPD cannot be created, the IOException is dropped and mNanoHTTPD stays null.
	 */
	public void startServer(){
		File root = AppFileManager.getInstance().getCarCorderRoot();
		try {
			mNanoHTTPD = new NanoHTTPD(mPort, root);
		} catch (IOException e) {
		}

	}
	
	/**
	 * Also reached after onCreate returned early or server creation failed, when mNanoHTTPD is
	 * null, hence the check.
	 */
	public void stopServer(){
		if (mNanoHTTPD != null){
			mNanoHTTPD.stop();
		}
	}
	
	
	/**
	 * Walks every interface and its addresses in enumeration order and returns the first one that
	 * is IPv4 and not loopback. It returns null when none exists or the interfaces cannot be
	 * listed.
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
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
}
