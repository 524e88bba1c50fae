/*
 * Base for device-bound screens. Each onResume finishes the activity when needsDevice is true and
 * either no CarDeviceManager instance exists or the active device is missing or unavailable.
 * Otherwise it keeps the screen on until onPause. onCreate registers a receiver for system-dialog
 * and screen events, and onDestroy unregisters it; the receiver is given this activity, and the
 * empty hooks below are for subclasses.
 */
package com.evvalia.activity.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.evvalia.fragments.RefreshableView;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tools.util.Logger;
import com.evvalia.tools.util.WindowUtils;

/**
 * 与设备绑定的界面继承这个类，设备不可用时自动finish
 */
public abstract class XploreDeviceActivity extends XploreActivity implements
		RefreshableView {

	/**
	 * Subclasses return false to stay open without a device.
	 */
	protected boolean needsDevice() {
		return true;
	}

	private XploreDeviceHomeKeyReceiver homeKeyReceiver = null;
	
	private void registerHomeKeyReceiver(Context context) {
		// Registers at most once per instance; a non-null receiver field marks it as registered.
		if (null == homeKeyReceiver) {
			Logger.logInfo("", "registerHomeKeyReceiver");

			homeKeyReceiver = new XploreDeviceHomeKeyReceiver(this);
			// Closing system dialogs and screen on, off and unlock events are all passed to
			// XploreDeviceHomeKeyReceiver.
			final IntentFilter homeFilter = new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
			homeFilter.addAction(Intent.ACTION_SCREEN_ON);
			homeFilter.addAction(Intent.ACTION_USER_PRESENT);
			context.registerReceiver(homeKeyReceiver, homeFilter);
		}
	}

	private void unregisterHomeKeyReceiver(Context context) {
		Logger.logInfo("", "unregisterHomeKeyReceiver");

		if (null != homeKeyReceiver) {
			context.unregisterReceiver(homeKeyReceiver);
		}
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void refreshList() {
	}

	/**
	 * Called by XploreDeviceHomeKeyReceiver; empty here, for subclasses.
	 */
	protected void onHomeKeyPressed() {
	}

	protected void onScreenOn() {
	}

	protected void onScreenOff() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerHomeKeyReceiver(this);
	}

	@Override
	protected void onDestroy() {
		unregisterHomeKeyReceiver(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		WindowUtils.allowScreenOff(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Finishing returns at once, so the screen-on flag is set only for screens that stay open.
		if (needsDevice()) {
			if (null == CarDeviceManager.getInstance()) {
				finish();
				return;
			}
			ConnectDevice device = ApWifiManager.getInstance()
					.getActiveDevice();
			if ((null == device) || (!device.isAvailableDevice())) {
				finish();
				return;
			}
		}

		WindowUtils.keepScreenOn(XploreDeviceActivity.this);
	}

}
