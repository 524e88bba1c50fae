/*
 * Lists owned devices, and each row shows an SSID, a signal icon, a status text and a delete
 * button. Devices are identified by MAC, compared case-insensitively. addOrUpdateItemByMac merges
 * incoming devices into existing rows. getView compares each row's MAC with the connected device
 * and with the MAC being retried to pick the status text and check icon. The setters only store
 * these values; rows show them the next time getView runs. Delete taps are reported by row
 * position through OnItemButtonClickListener.
 */
package com.evvalia.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.database.Device;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.xiangpai.R;

@TargetApi(9)
public class OwnDeviceAdapter extends TBaseAdapter<Device> {

	private ConnectDevice mCurrentDevice = null;		//当前正连接的设备
	private String mTryConnectDeviceMac = null;	//尝试重连的设备mac，该mac地址的设备会显示连接提示信息
	
	private OnItemButtonClickListener mItemButtonClickListener = null;
	
	public OwnDeviceAdapter(Context context) {
		super(context);
	}
	
	public void setOnItemButtonClickListener(OnItemButtonClickListener listener) {
		mItemButtonClickListener = listener;
	}
	
	public void setCurrentDevice(ConnectDevice device) {
		mCurrentDevice = device;
	}
	
	public void setTryConnectDeviceMac(String macAddress) {
		mTryConnectDeviceMac = macAddress;
	}
	
	/** 添加或更新一项，相同mac的设备表示同一个设备。 */
	public void addOrUpdateItemByMac(final Device item) {
		boolean bFind = false;
		// The loop does not stop at the first match, so every entry with the same MAC is updated;
		// entries in the list must have a non-null macAddress.
		for (final Device d : mList) {	//mac相同就认为是同一个设备
			if (d.macAddress.equalsIgnoreCase(item.macAddress)) {
				d.sig = item.sig;
				d.ssid = item.ssid;
				d.linkInfo = "";//找到相同设备就清空连接提示信息
				bFind = true;
			}
		}
		
		if (!bFind) {
			// Only a MAC not already in the list is appended, through the base addItem.
			addItem(item);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A holder is built once per inflated row and cached in the view's tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.own_device_list_item, null);
            holder = new Holder();
            holder.connectedImage = (ImageView)convertView.findViewById(R.id.own_device_list_connected_image);
            holder.ssidTextView = (TextView)convertView.findViewById(R.id.own_device_list_ssid_text);
            holder.wifiImageView = (ImageView)convertView.findViewById(R.id.own_device_list_wifi_image);
            holder.deleteButton = (Button)convertView.findViewById(R.id.own_device_list_delete_button);
            holder.linkInfoTextView = (TextView)convertView.findViewById(R.id.own_device_list_info_text);
            convertView.setTag(holder);
        }
		else {
            holder = (Holder)convertView.getTag();
        }
        
		//设置当前设备header
        final Device item = mList.get(position);
        // Stored link info is shown only on the row being retried; every other row gets empty
        // text, which also clears text left over in a recycled view.
        if (mTryConnectDeviceMac != null && mTryConnectDeviceMac.equalsIgnoreCase(item.macAddress)) {
        	if (item.linkInfo != null) {
        		holder.linkInfoTextView.setText(item.linkInfo);
        	}
        	else {
        		holder.linkInfoTextView.setText("");
        	}
        }
        else {
    		holder.linkInfoTextView.setText("");
        }
        // This runs after the retry branch, so on the connected device's row "connected" or
        // "verifying" replaces any retry hint.
        if (mCurrentDevice != null && mCurrentDevice.deviceMac != null && mCurrentDevice.deviceMac.equalsIgnoreCase(item.macAddress)) {
        	if (mCurrentDevice.isAvailableDevice()) {
        		holder.connectedImage.setImageResource(R.drawable.device_check_selected);
        		holder.linkInfoTextView.setText(mContext.getString(R.string.connected));	//已连接
        	}
        	else {
        		holder.connectedImage.setImageResource(R.drawable.image_nothing);
        		holder.linkInfoTextView.setText(mContext.getString(R.string.verifing));	//验证中
        	}
        }
        else {
        	holder.connectedImage.setImageResource(R.drawable.image_nothing);
        }
        
        //信号强度和ssid
		int imageResID = R.drawable.wifi_0;
		// Signal values 1 to 4 pick the matching wifi icon and black SSID text. Any other value
		// (0, negative, above 4) shows wifi_0 and grey text, and replaces the check icon set above
		// with device_unable, even on the connected row.
		if (item.sig == 1) {
			imageResID = R.drawable.wifi_1;
			holder.ssidTextView.setTextColor(ColorStateList.valueOf(0xff000000));
		} 
		else if (item.sig == 2) {
			imageResID = R.drawable.wifi_2;
			holder.ssidTextView.setTextColor(ColorStateList.valueOf(0xff000000));
		}
		else if (item.sig == 3) {
			imageResID = R.drawable.wifi_3;
			holder.ssidTextView.setTextColor(ColorStateList.valueOf(0xff000000));
		}
		else if (item.sig == 4) {
			imageResID = R.drawable.wifi_4;
			holder.ssidTextView.setTextColor(ColorStateList.valueOf(0xff000000));
		}
		else {
			imageResID = R.drawable.wifi_0;
			holder.ssidTextView.setTextColor(ColorStateList.valueOf(0xff666666));
			holder.connectedImage.setImageResource(R.drawable.device_unable);
		}
		holder.wifiImageView.setImageResource(imageResID);
		
		// String.isEmpty needs API 9, which matches the @TargetApi(9) annotation on the class.
		if (item.ssid != null && !item.ssid.isEmpty()) {
			holder.ssidTextView.setText(item.ssid);
		}
		else {
			holder.ssidTextView.setText("");
		}
		
		//设置position和button listener
		holder.position = position;
		
		holder.deleteButton.setOnClickListener(holder.buttonListener);
		
		return convertView;
	}
	

	/**************** Holder 处理单元 ****************/
	private class Holder {
		public ImageView connectedImage = null;
		public TextView ssidTextView = null;
		public TextView linkInfoTextView = null;
		public ImageView wifiImageView = null;
		public Button deleteButton = null;
		public int position = 0;
		
		/**
		 * The position is read when the click happens, not when the listener is created.
		 */
		public View.OnClickListener buttonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemButtonClickListener != null) {
					mItemButtonClickListener.OnItemButtonClick(position);
				}
			}
		};
	}
	
	public interface OnItemButtonClickListener {
		public void OnItemButtonClick(int position);
	}
}
