/*
 * Lists Device entries as rows with the SSID, a signal icon, a connected hint and a delete button.
 * The connected hint appears for the device whose MAC matches the one given to
 * setConnectDeviceMac. The delete button appears only for devices with a positive id and forwards
 * its row position to OnItemButtonClickListener. Each row owns one PositionOnClickListener,
 * created with the row and pointed at a new position on every bind.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.adapter.TBaseLVAdapter;
import com.evvalia.adapter.listener.PositionOnClickListener;
import com.evvalia.database.Device;
import com.evvalia.xiangpai.R;

public class WifiDeviceAdapter extends TBaseLVAdapter<Device> {
	
	/**
	 * Static and holds one PositionOnClickListener per row, whose position field is rewritten on
	 * each bind.
	 */
	private static class DeviceHolder {
		public TextView nameTextView = null;
		public ImageView sigImageView = null;
		public TextView connectedTextView = null;
		public Button deleteButotn = null;
		public PositionOnClickListener deleteButtonClickListener = null;
	}

	
	private OnItemButtonClickListener mOnItemButtonClickListener = null;

	
	/**
	 * Null means no device is marked as connected; otherwise it is compared case-insensitively
	 * with each device's macAddress during binding.
	 */
	private String mConnectedDeviceMac = null;
	
	public WifiDeviceAdapter(Context context, AbsListView absListView) {
		super(context, absListView);
	}
	
	public void setOnItemButtonClickListener(OnItemButtonClickListener l) {
		mOnItemButtonClickListener = l;
	}
	
	/**
	 * Takes effect only on rows bound afterwards; rows already on screen keep their hint until
	 * they are rebound.
	 */
	public void setConnectDeviceMac(String mac) {
		mConnectedDeviceMac = mac;
	}
	
	
	@Override
	protected View createViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		DeviceHolder holder = new DeviceHolder();
		// convertView is overwritten with a fresh inflation, so a recycled view passed in is not
		// reused here.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_device_item, parent, false);
		holder.nameTextView = (TextView) convertView
				.findViewById(R.id.adapter_device_item_ssid_textview);
		holder.sigImageView = (ImageView) convertView
				.findViewById(R.id.adapter_device_item_sig_imageview);
		holder.connectedTextView = (TextView) convertView
				.findViewById(R.id.adapter_device_item_connected_hint_textview);
		holder.deleteButotn = (Button) convertView
				.findViewById(R.id.adapter_device_item_delete_button);
		holder.deleteButtonClickListener = new PositionOnClickListener() {

			@Override
			public void onClick(View v) {
				// A position of -1, set while the button is hidden, makes taps do nothing.
				if(this.position >= 0 && mOnItemButtonClickListener != null) {
					mOnItemButtonClickListener.onClickDeleteButton(this.position);
				}
			}
		};
		holder.deleteButotn.setOnClickListener(holder.deleteButtonClickListener);

		convertView.setTag(holder);

		return convertView;
	}
	
	@Override
	protected void setupViewAtPosition(View convertView, int position) {	
		Device deviceItem = getItem(position);
		DeviceHolder holder = (DeviceHolder) convertView.getTag();
						
		holder.nameTextView.setText(deviceItem.ssid);
		
		// Signal values 1, 2 and 3 get matching icons, and 4 or more get wifi_4. Zero, negatives
		// and anything else fall to wifi_0; for example, sig 7 shows wifi_4 and sig -1 shows
		// wifi_0.
		int sigRes = R.drawable.wifi_0;
		if (deviceItem.sig == 1) {
			sigRes = R.drawable.wifi_1;
		} else if (deviceItem.sig == 2) {
			sigRes = R.drawable.wifi_2;
		} else if (deviceItem.sig == 3) {
			sigRes = R.drawable.wifi_3;
		} else if (deviceItem.sig >= 4) {
			sigRes = R.drawable.wifi_4;
		}
		
		holder.sigImageView.setImageResource(sigRes);

		// The null check comes first so an unset MAC never matches, and equalsIgnoreCase returns
		// false for a null macAddress.
		if (mConnectedDeviceMac != null && mConnectedDeviceMac.equalsIgnoreCase(deviceItem.macAddress)) {
			holder.connectedTextView.setVisibility(View.VISIBLE);
		} else {
			holder.connectedTextView.setVisibility(View.GONE);
		}
		
		// A device with id 0 or below gets an INVISIBLE button, which still keeps its space in the
		// row, and a listener position of -1.
		if (deviceItem.id > 0) {
			holder.deleteButotn.setVisibility(View.VISIBLE);
			holder.deleteButtonClickListener.position = position;
		} else {
			holder.deleteButotn.setVisibility(View.INVISIBLE);
			holder.deleteButtonClickListener.position = -1;
		}
	}

	
	/**
	 * Receives the row position of a tapped delete button, which is never -1.
	 */
	public static interface OnItemButtonClickListener {
		void onClickDeleteButton(int position);
	}
}
