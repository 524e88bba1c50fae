/*
 * Shows Device entries as rows with the SSID, a signal-strength icon and a delete control. Binding
 * first picks the name color by asking ConnectDevice whether the MAC and SSID belong to one of the
 * app's devices, then chooses the icon from sig. Each row's NetworkHolder remembers its bound
 * position. Taps on either the delete button or its surrounding layout send that position to the
 * listener set with setOnItemDeleteButtonClickListener.
 */
package com.evvalia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.database.Device;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.xiangpai.R;

public class NetworkAdapter extends TBaseLVAdapter<Device> {
    public interface OnItemDeleteButtonClickListener
    {
        void onItemDeleteButtonClick(int position);
    }

    /**
     * One per inflated row; position starts at -1 so clicks before the first bind are dropped.
     */
    private class NetworkHolder {
        public TextView name;
        public ImageView sigImage;
        public Button deleteButton;
        public RelativeLayout deleteButtonLayout;

        public int position = -1;
        public OnClickListener deleteButtonListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the listener at click time, so it may be set or replaced after rows
                // exist.
                if(position >= 0 && mOnItemDeleteButtonClickListener != null) {
                    mOnItemDeleteButtonClickListener.onItemDeleteButtonClick(position);
                }
            }
        };
    }

    /**
     * Built once in the constructor and shared by every row instead of being created per bind.
     */
    private ColorStateList mEnableDeviceColor = null;
    private ColorStateList mDisableDeviceColor = null;

    private OnItemDeleteButtonClickListener mOnItemDeleteButtonClickListener = null;

    public void setOnItemDeleteButtonClickListener(OnItemDeleteButtonClickListener l) {
        mOnItemDeleteButtonClickListener = l;
    }

    public NetworkAdapter(Context context, AbsListView absListView) {
        super(context, absListView);
        // Both colors are fully opaque ARGB values wrapped as single-state lists, so the text
        // color does not change with pressed or focused state.
        mEnableDeviceColor = ColorStateList.valueOf(0xff333399);
        mDisableDeviceColor = ColorStateList.valueOf(0xff888888);
    }

    @Override
    protected View createViewAtPosition(int position, View convertView,
            ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false so the list, not the inflater, attaches the row.
        View view = inflater.inflate(R.layout.network_item_layout, parent, false);

        NetworkHolder holder = new NetworkHolder();
        holder.name  = (TextView)view.findViewById(R.id.network_name);
        holder.sigImage = (ImageView)view.findViewById(R.id.network_sig_image);
        holder.deleteButton = (Button)view.findViewById(R.id.network_delete_button);
        holder.deleteButtonLayout = (RelativeLayout)view.findViewById(R.id.network_delete_button_layout);
        holder.deleteButton.setOnClickListener(holder.deleteButtonListener);
        // The button and its layout share one listener, so a tap on either reports the same
        // position.
        holder.deleteButtonLayout.setOnClickListener(holder.deleteButtonListener);
        // setupViewAtPosition reads the holder back from this tag and skips rows without it.
        view.setTag(holder);
        return view;
    }

    @Override
    protected void setupViewAtPosition(View view, int position) {
        Device item = (Device)getItem(position);
        NetworkHolder holder = (NetworkHolder)view.getTag();
        if(holder != null) {
            if(item != null) {
                // Color chosen from whether the device is recognized; the signal branch below sets
                // it again.
                if(ConnectDevice.isOurDevice(item.macAddress, item.ssid)) {
                    holder.name.setTextColor(mEnableDeviceColor);
                } else {
                    holder.name.setTextColor(mDisableDeviceColor);
                }
                holder.name.setText(item.ssid);
                // Stored before the icon is chosen so the delete listener targets the item now
                // shown.
                holder.position = position;
                // Each branch below also sets the name color: sig 1 to 4 gives the enabled color,
                // and any other value, such as 0 or 5, keeps wifi_0 and gives the disabled color.
                int imageId = R.drawable.wifi_0;
                if(item.sig == 1) {
                    imageId = R.drawable.wifi_1;
                    holder.name.setTextColor(mEnableDeviceColor);
                }else if(item.sig == 2) {
                    imageId = R.drawable.wifi_2;
                    holder.name.setTextColor(mEnableDeviceColor);
                }else if(item.sig == 3) {
                    imageId = R.drawable.wifi_3;
                    holder.name.setTextColor(mEnableDeviceColor);
                }else if(item.sig == 4) {
                    imageId = R.drawable.wifi_4;
                    holder.name.setTextColor(mEnableDeviceColor);
                } else {
                    holder.name.setTextColor(mDisableDeviceColor);
                }
                holder.sigImage.setImageResource(imageId);
            }
        }
    }
}
