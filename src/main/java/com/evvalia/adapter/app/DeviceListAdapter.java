/*
 * Binds Device records to network rows that show an SSID, a signal icon and a text color.
 * createView inflates a row with a DeviceRowHolder whose single click listener is attached to both
 * the button and the surrounding layout. bindView sets the SSID and position, then picks the icon
 * and color from the signal level. Taps go through the listener field to a DeviceSelectListener.
 */
package com.evvalia.adapter.app;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.Context;

import com.evvalia.database.Device;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.xiangpai.R;

/**
 * WIFI列表的数据适配器
 * @ClassName DeviceListAdapter
 */

public class DeviceListAdapter extends AbsListViewAdapter {
	/**
	 * Both colors are built once in the constructor and shared by every row instead of being made
	 * on each bind.
	 */
	private ColorStateList activeTextColor = null;
	private ColorStateList inactiveTextColor = null;
	/**
	 * Read by DeviceRowClickListener at tap time; while it is null, taps are ignored.
	 */
	DeviceSelectListener listener = null;
	
	public DeviceListAdapter(Context context, AbsListView listView) {
		super(context, listView);
		this.activeTextColor = ColorStateList.valueOf(0xFF333399);
		this.inactiveTextColor = ColorStateList.valueOf(0xFF888888);
	}
	
	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		DeviceRowHolder holder = null;
		View rowView = LayoutInflater.from(context).inflate(R.layout.network_item_layout, parent, false);
		holder = new DeviceRowHolder(this);
		holder.ssidText = (TextView)rowView.findViewById(R.id.network_name);
		holder.signalIcon = (ImageView)rowView.findViewById(R.id.network_sig_image);
		holder.connectButton = (Button)rowView.findViewById(R.id.network_delete_button);
		holder.rowLayout = (RelativeLayout)rowView.findViewById(R.id.network_delete_button_layout);
		
		holder.connectButton.setOnClickListener(holder.clickListener);
		// The same listener serves the whole row area and the button, so a tap on either one
		// reports the same position.
		holder.rowLayout.setOnClickListener(holder.clickListener);
		
		rowView.setTag(holder);
		return rowView;
	}
	
	@Override
	protected void bindView(View convertView, int position) {
		Device device = (Device) getItem(position);
		DeviceRowHolder holder = (DeviceRowHolder) convertView.getTag();
		if (holder != null && device != null) {
			if (ConnectDevice.isOurDevice(device.macAddress, device.ssid)) {
				holder.ssidText.setTextColor(activeTextColor);
			} else {
				holder.ssidText.setTextColor(inactiveTextColor);
			}
			
			holder.ssidText.setText(device.ssid);
			holder.position = position;

			int resId;
			// Levels 1 to 4 each get their own icon and the active color; any other value, such as
			// 0, -1 or 5, gets the wifi_signal_0 icon and the inactive color.
			if (device.sig == 1) {
				resId = R.drawable.wifi_signal_1;
				holder.ssidText.setTextColor(activeTextColor);
			} else if (device.sig == 2) {
				resId = R.drawable.wifi_signal_2;
				holder.ssidText.setTextColor(activeTextColor);
			} else if (device.sig == 3) {
				resId = R.drawable.wifi_signal_3;
				holder.ssidText.setTextColor(activeTextColor);
			} else if (device.sig == 4) {
				resId = R.drawable.wifi_signal_4;
				holder.ssidText.setTextColor(activeTextColor);
			} else {
				resId = R.drawable.wifi_signal_0;
				holder.ssidText.setTextColor(inactiveTextColor);
			}
			holder.signalIcon.setImageResource(resId);
		}
	}
	
	public void setListener(DeviceSelectListener listener)
	{
		this.listener = listener;
	}
}
