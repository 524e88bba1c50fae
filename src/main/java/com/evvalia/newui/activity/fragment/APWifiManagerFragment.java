/*
 * Scans for nearby access points, merges the scan with the devices of type 1 saved in the
 * database, and shows them in a list that the user can connect to, inspect or forget. refreshWifi
 * runs the scan under a wait dialog and posts the result to mHandler. handleMessage then passes it
 * to updateWifiList, which fills WifiDeviceAdapter and marks the currently connected device.
 * Tapping a reachable item opens ConnectDeviceDialog, after first asking for a password if none is
 * known. When that dialog reports a connection, the host activity finishes.
 */
package com.evvalia.newui.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvalia.database.Database;
import com.evvalia.database.Device;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.newui.activity.adapter.WifiDeviceAdapter;
import com.evvalia.tools.fragment.TNormalFragment;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.InfoPanelDialog;
import com.evvalia.tools.tviews.InputDialog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tviews.ConnectDeviceDialog;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class APWifiManagerFragment extends TNormalFragment {	
	//消息
	private static final int MSG_UPDATE_WIFI_DEVICE_LIST		= 1;
	
	private ListView mDeviceListView 					= null;
	private WifiDeviceAdapter mDeviceListViewAdapter 	= null;
	private InputDialog mInputDialog					= null;	
	private InfoPanelDialog mInfoPanelDialog			= null;
	/**
	 * Device chosen by the last tap on a reachable item, read again when the password dialog's OK
	 * button is pressed.
	 */
	private Device mCurrentDevice						= null;
	private TransparentWaitDialog mWaitDialog			= null;//扫描等待对话框
	private ConnectDeviceDialog mConnectWifiDialog		= null;
	private NormalDialog mForgetDeviceDialog			= null;//确认从数据库中删除设备对话框
	
	@Override
	protected void handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_UPDATE_WIFI_DEVICE_LIST:
			List<Device> list = (List<Device>) msg.obj;
			updateWifiList(list);
			break;
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.activity_ap_wifimanager);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshWifi();
	}
	
	//更新wifi设备列表
	private void updateWifiList(List<Device> searchList) {
		// With a null scan result nothing is touched, so the list keeps its previous contents.
		if (searchList != null) {
			//类型1的设备
			List<Device> dbList = Database.getInstance().getAllDeviceByType(1);
			//合并数据库和搜索数据
			List<Device> list = new ArrayList<Device>(searchList);
			//合并数据库和搜索的结果
			for (Device dDevice : dbList) {
				// Example: the scan finds A and B, and the database holds B and C. The scanned B
				// takes its password and id from the database while the database B takes the
				// scanned ssid. C is then appended with sig -1, giving the three items A, B and C
				// before sorting.
				boolean find = false;
				for (Device sDevice : searchList) {
					if (Device.isSameDevice(dDevice, sDevice)) {
						//单独数据库的从数据库获取
						sDevice.password = dDevice.password;
						sDevice.id = dDevice.id;
						//ssid从扫描结果获取(有可能修改了WiFi名字)
						dDevice.ssid = sDevice.ssid;
						find = true;
						break;
					}
				}
				
				//数据库中单独的
				if (!find) {
					// A sig of -1 marks a saved device that is out of range; the item click
					// handler ignores any item whose sig is below 0.
					dDevice.sig = -1;
					list.add(dDevice);
				}
			}
			
			//排序
			Collections.sort(list);
			mDeviceListViewAdapter.setList(list);
			
			//连接的设备
			ConnectDevice cd = WifiManager.getInstance().getConnectDevice();
			// The connected device is highlighted by MAC only when WifiManager reports it as
			// available; otherwise any earlier highlight is cleared.
			if (cd != null && cd.isAvailableDevice()) {
				mDeviceListViewAdapter.setConnectDeviceMac(cd.deviceMac);
			} else {
				mDeviceListViewAdapter.setConnectDeviceMac(null);
			}
			mDeviceListViewAdapter.refresh();
		}
	}
	
	@Override
	protected void setupViews() {
		//listview
		mDeviceListView        = (ListView)mView.findViewById(R.id.acitivity_wifi_manager_listview);
		// setListeners uses this list view, this adapter and mInputDialog, so setupViews must have
		// run before it.
		mDeviceListViewAdapter = new WifiDeviceAdapter(getActivity(), mDeviceListView);
		mDeviceListView.setAdapter(mDeviceListViewAdapter);
		
		//输入密码对话框
		mInputDialog = new InputDialog(getActivity(), getString(R.string.please_input_password));
		
		//链接wifi对话框
		mConnectWifiDialog = new ConnectDeviceDialog(getActivity());
		mConnectWifiDialog.setOnDeviceConnectedListener(new ConnectDeviceDialog.OnDeviceConnectedListener() {
			@Override
			public void onDeviceConnected() {
				// isAdded guards getActivity(), which can be null once the fragment is detached.
				if (isAdded()) {
				    getActivity().finish();
				}
			}
		});
		
		//等待对话框
		mWaitDialog = new TransparentWaitDialog(getActivity());
	}
	
	@Override
	protected void setListeners() {
		findButtonAndSetListenerThis(R.id.back_button);
		findButtonAndSetListenerThis(R.id.activity_wifi_manager_refresh_button);
		
		mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Device device = (Device) mDeviceListViewAdapter.getItem(position);
				// Only devices seen in the current scan can be connected. A known password skips
				// the input dialog, and a missing one opens it with a preset text.
				if (device.sig >= 0) {
				    mCurrentDevice = device;
					
					if (device.password != null) {
						mConnectWifiDialog.show(mCurrentDevice);
					} else {
						mInputDialog.show("12345678");
					}
				}
			}
		});
		
		mDeviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mInfoPanelDialog == null) {
					mInfoPanelDialog = new InfoPanelDialog(getActivity());
				}
				
				Device device = (Device) mDeviceListViewAdapter.getItem(position);
				
				//显示设备信息
				String s = device.password == null ? "" : device.password; 
				String content = getString(R.string.ssid) + " : " + device.ssid + "\n" + 
	             				 getString(R.string.mac)  + " : " + device.macAddress + "\n" +
						         getString(R.string.device_password) + " : " + s   + "\n";
				mInfoPanelDialog.setContent(content);
				mInfoPanelDialog.show();
				return true;
			}
		});
		
		//点击每个wifi设备右侧的按钮，删除Device
		mDeviceListViewAdapter.setOnItemButtonClickListener(new WifiDeviceAdapter.OnItemButtonClickListener() {
			@Override
			public void onClickDeleteButton(int position) {
				Device device = (Device) mDeviceListViewAdapter.getItem(position);
				// Forgetting is offered only for items with a non-negative id; confirming deletes
				// the database record by that id and then rescans so the list is rebuilt.
				if (device != null && device.id >= 0) {
					final int deviceId = device.id;
					mForgetDeviceDialog = new NormalDialog(getActivity(), getString(R.string.do_you_want_forget_device));
					mForgetDeviceDialog.setOnOkClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Database.getInstance().deleteDevice(deviceId);
							refreshWifi();
						}
					});
					mForgetDeviceDialog.show();
				}
			}
		});
		
		//设置密码点击
		mInputDialog.setOnOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentDevice != null) {
					// Whatever is typed is stored on the device object, and ConnectDeviceDialog
					// receives the device with that password.
					mCurrentDevice.password = mInputDialog.getEditText();
					mConnectWifiDialog.show(mCurrentDevice);
				}
			}
		});
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	//刷新wifi
	private void refreshWifi() {
		// The runnable does the scan and hands the list to mHandler, so the adapter is updated in
		// handleMessage rather than inside the runnable; mWaitDialog must already exist from
		// setupViews.
		mWaitDialog.showWhileRun(new Runnable() {
			@Override
			public void run() {
			    //扫描ap
				WifiManager.getInstance().scanApOnce();
				List<Device> list = WifiManager.getInstance().getApScanResult();
				Message.obtain(mHandler, MSG_UPDATE_WIFI_DEVICE_LIST, list).sendToTarget();
			}
		});
	}
	
	//连接一个Wifi
	private void connectWifi(Device device) {
		// On success the device is saved or updated in the database and made current in
		// WifiManager; on failure only a toast is shown.
		boolean ret = WifiManager.getInstance().connectDevice(device);
		if (ret) {
			//连接并且配置成功
			Database.getInstance().addOrUpdateDevice(device);
			WifiManager.getInstance().setCurrentDevice(device);
		} else {
			TLog.Toast(getActivity(), getString(R.string.connect_failed));
		}
	}
	
    //点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_wifi_manager_refresh_button:
			refreshWifi();
			break;
		case R.id.back_button:
			getActivity().finish();
			break;
		}
	}
	
}
