/*
 * Keeps a saved network row's views and the click item whose position the adapter updates on each
 * bind.
 */
package com.evvalia.adapter.app;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.adapter.base.BaseClickItem;

/**
 * 已有的WIFI列表的信息管理类
 * @ClassName WifiDeviceHolder
 */
class WifiDeviceHolder {
	public TextView ssidText = null;
	public ImageView signalIcon = null;
	public TextView connectedLabel = null;
	public Button forgetButton = null;
	public BaseClickItem clickListener = null;
}
