/*
 * Keeps a network row's views and bound position; its one click listener is created here and
 * shared by the row's button and layout, and it reads the position at tap time.
 */
package com.evvalia.adapter.app;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * WIFI列表的信息管理
 * @ClassName DeviceRowHolder
 */
class DeviceRowHolder {
	final DeviceListAdapter adapter;
	public TextView ssidText;
	public ImageView signalIcon;
	public Button connectButton;
	public RelativeLayout rowLayout;
	public int position = -1;
	public View.OnClickListener clickListener;
	
	DeviceRowHolder(DeviceListAdapter adapter) {
		this.adapter = adapter;
		this.position = -1;
		clickListener = new DeviceRowClickListener(this);
	}
}
