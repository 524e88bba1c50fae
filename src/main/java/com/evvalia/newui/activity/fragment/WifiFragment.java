/*
 * Base fragment that checks Wifi whenever it becomes visible. If Wifi is enabled but there is no
 * usable device connection, it drops the current connection and shows ConnectWifiDialog. The
 * dialog is created in setupViews and dismissed in onPause. Its connected callback reaches
 * subclasses through the doOnWifiConnected hook.
 */
package com.evvalia.newui.activity.fragment;

import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.tools.fragment.WaitFragment;
import com.evvalia.tviews.ConnectWifiDialog;

public class WifiFragment extends WaitFragment implements ConnectWifiDialog.OnWifiConnectedListener {
	
	/** Wifi连接对话框 */
	protected ConnectWifiDialog mConnectWifiDialog = null;
	
	@Override
	protected void setupViews() {
		super.setupViews();
		
		mConnectWifiDialog = new ConnectWifiDialog(getActivity());
		mConnectWifiDialog.setOnWifiConnectedListener(this);
	}
	
	/**
	 * Returns -1 when the dialog was shown and 0 otherwise, including before setupViews or with
	 * Wifi off; the given listener replaces this fragment only when the dialog is shown.
	 */
	protected int  autoConnectToWifi(ConnectWifiDialog.OnWifiConnectedListener listener) {
		int result = 0;
		if (mConnectWifiDialog != null) {
			ConnectDevice cd = WifiManager.getInstance().getApConnectDevice();
			boolean isWifiEnable = WifiManager.getInstance().isWifiEnable();
			if (isWifiEnable && (cd == null || !cd.isAvaiableWifi())) {
				// 断开当前状态
				WifiManager.getInstance().disCurrentConnectDevice();
				
				mConnectWifiDialog.setOnWifiConnectedListener(listener);
				mConnectWifiDialog.show();
				result = -1;
			}
		}
		return result;
	}
	
	protected int  autoConnectToWifi() {
		int result = 0;
		if (mConnectWifiDialog != null) {
			
			// 设置通知
			mConnectWifiDialog.setOnWifiConnectedListener(this);
			
			// The listener was reset to this fragment just above on every call, so a listener set
			// by the other overload is replaced even when the dialog stays hidden.
			boolean isWifiEnable = WifiManager.getInstance().isWifiEnable();
			if (isWifiEnable) {
				ConnectDevice cd = WifiManager.getInstance().getApConnectDevice();
				if (cd == null || !cd.isAvaiableWifi()) {
					// 断开当前状态
					WifiManager.getInstance().disCurrentConnectDevice();
					
					mConnectWifiDialog.show();
					result = -1;
				}
			}
		}
		return result;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked because setUserVisibleHint also calls this method, for example for a pager page
		// that is not yet attached or shown.
		if (isAdded() && isVisible() && getUserVisibleHint()) {
			autoConnectToWifi();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mConnectWifiDialog != null && mConnectWifiDialog.isShowing()) {
			mConnectWifiDialog.dismiss();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Pager visibility changes are forwarded to onResume and onPause, so switching pages runs
		// the Wifi check or dismisses the dialog.
		if (isVisibleToUser) {
			onResume();
		} else {
			onPause();
		}
	}
	
	/** Wifi连接完成处理回调函数 */
	protected void doOnWifiConnected() {
		
	}
	
	@Override
	public void onWifiConnected() {
		doOnWifiConnected();
	}
}
