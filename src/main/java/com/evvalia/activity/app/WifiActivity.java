/*
 * Base for activities that need a wifi link to a device. On every resume, ensureWifi checks the
 * connected device. When the device is missing or its wifi is not available, the link is dropped
 * and a WaitingDialog is shown. That dialog's finish listener, this activity by default, then
 * calls onWifiReady.
 */
package com.evvalia.activity.app;

import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tviews.FinishListener;
import com.evvalia.tviews.WaitingDialog;

public abstract class WifiActivity extends XploreActivity implements FinishListener {

	protected WaitingDialog wifiDialog = null;

	/**
	 * 检查wifi连接
	 * 
	 * @param listener 连接完成后的回调
	 * @return 0正常（已经连接上），-1正在等待连接，正常后会调用上层的onWifiReady
	 */
	protected int checkWifi(FinishListener listener) {
		// Before init creates the dialog, no check is made and 0 is returned.
		if (null != wifiDialog) {
			wifiDialog.setFinishListener(listener);
			ConnectDevice device = ApWifiManager.getInstance().getConnectedDevice();
			if ((null == device) || (!device.isAvaiableWifi())) {
				ApWifiManager.getInstance().disconnectCurrentDevice();
				wifiDialog.show();
				return -1;
			}
		}
		return 0;
	}

	@Override
	protected void init() {
		super.init();
		wifiDialog = new WaitingDialog(this);
		wifiDialog.setFinishListener(this);
	}

	/**
	 * wifi是可用的，在继承类实现
	 */
	protected void onWifiReady() {
	}

	/**
	 * 确保wifi可用
	 * 
	 * @return checkWifi的结果
	 */
	protected int ensureWifi() {
		return checkWifi(this);
	}

	@Override
	public void onFinished() {
		onWifiReady();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ensureWifi();
	}
}
