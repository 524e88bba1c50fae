/*
 * Binds each Device in the adapter's list to a row that shows its ssid and a signal icon. A row is
 * inflated only when no recycled view is offered, and its two views are kept in a Holder set as
 * the view's tag, so reused rows skip findViewById.
 */
package com.evvalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.database.Device;
import com.evvalia.xiangpai.R;

/**
 * 扫描wifi结果适配器
 */
public class WifiAdapter extends TBaseAdapter<Device>{
	
	public WifiAdapter(Context context){
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wifi_adapter_item, null);
			holder = new Holder();
			
			holder.deviceNameText = (TextView) convertView.findViewById(R.id.wifi_adapter_item_name_text);
			holder.wifiImage = (ImageView) convertView.findViewById(R.id.wifi_adapter_item_wifi_image);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		Device node = mList.get(position);
		
		holder.deviceNameText.setText(node.ssid);
		
		// sig picks one of five icons, testing the highest threshold first: sig 3 gives wifi_3,
		// sig 7 still gives wifi_4, and 0 or any negative value gives wifi_0.
		int imageId = 0; 
		if(node.sig >= 4)
			imageId = R.drawable.wifi_4;
		else if(node.sig >= 3)
			imageId = R.drawable.wifi_3;
		else if(node.sig >= 2)
			imageId = R.drawable.wifi_2;
		else if(node.sig >= 1)
			imageId = R.drawable.wifi_1;
		else
			imageId = R.drawable.wifi_0;
		holder.wifiImage.setImageResource(imageId);
		
		return convertView;
	}
	
	
	private class Holder{
		public TextView deviceNameText;
		public ImageView wifiImage;
	}

}
