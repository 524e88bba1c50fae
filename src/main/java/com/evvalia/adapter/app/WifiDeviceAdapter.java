/*
 * Binds saved Device records to rows with an SSID, a signal icon, a connected hint and a forget
 * button. createView gives each row a WifiDeviceHolder with its own DeviceConnectListener on the
 * forget button. bindView sets the text and icon, shows the hint for the connected MAC address,
 * and stores the position on the listener only when the device has a positive id.
 */
package com.evvalia.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.database.Device;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.xiangpai.R;

/**
 * 已有的WIFI列表的数据适配器
 * @ClassName WifiDeviceAdapter
 */
public class WifiDeviceAdapter extends AbsListViewAdapter {

	DeviceActionListener listener = null;
	/**
	 * Compared case-insensitively with each device's MAC address; null shows no row as connected.
	 */
	private String connectedMac = null;

	public WifiDeviceAdapter(Context context, AbsListView listView) {
		super(context, listView);
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		WifiDeviceHolder holder = new WifiDeviceHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_device_item, parent, false);
		holder.ssidText = (TextView) view.findViewById(R.id.adapter_device_item_ssid_textview);
		holder.signalIcon = (ImageView) view.findViewById(R.id.adapter_device_item_sig_imageview);
		holder.connectedLabel = (TextView) view
				.findViewById(R.id.adapter_device_item_connected_hint_textview);
		holder.forgetButton = (Button) view.findViewById(R.id.adapter_device_item_delete_button);
		holder.clickListener = new DeviceConnectListener(this);
		holder.forgetButton.setOnClickListener(holder.clickListener);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void bindView(View convertView, int position) {
		Device device = (Device) getItem(position);
		WifiDeviceHolder holder = (WifiDeviceHolder) convertView.getTag();
		holder.ssidText.setText(device.ssid);

		// Starts at the wifi_signal_0 icon, so levels 0 and below keep it; levels 1 to 3 map
		// directly, and any level of 4 or above, e.g. 7, shows wifi_signal_4.
		int resId = R.drawable.wifi_signal_0;
		if (device.sig == 1) {
			resId = R.drawable.wifi_signal_1;
		} else if (device.sig == 2) {
			resId = R.drawable.wifi_signal_2;
		} else if (device.sig == 3) {
			resId = R.drawable.wifi_signal_3;
		} else if (device.sig >= 4) {
			resId = R.drawable.wifi_signal_4;
		}
		holder.signalIcon.setImageResource(resId);

		if (this.connectedMac != null
				&& this.connectedMac.equalsIgnoreCase(device.macAddress)) {
			holder.connectedLabel.setVisibility(View.VISIBLE);
		} else {
			holder.connectedLabel.setVisibility(View.GONE);
		}

		// forget button
		if (device.id > 0) {
			// Shown only for devices with a positive id; other devices hide the button but keep
			// its space, and the listener gets -1 so it drops any tap.
			holder.forgetButton.setVisibility(View.VISIBLE);
			holder.clickListener.position = position;
		} else {
			holder.forgetButton.setVisibility(View.INVISIBLE);
			holder.clickListener.position = -1;
		}
	}

	public void setListener(DeviceActionListener listener) {
		this.listener = listener;
	}

	public void setConnectedMac(String mac) {
		this.connectedMac = mac;
	}
}
