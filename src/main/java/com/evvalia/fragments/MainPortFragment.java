package com.evvalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.tools.fragment.TFragment;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tviews.Win8ImageView;
import com.evvalia.xiangpai.R;

/**
 * Home screen of tiles. Each tile currently only shows a toast naming itself.
 */
public class MainPortFragment extends TFragment implements View.OnClickListener {
	
	private Win8ImageView 	mAppFile = null;
	private Win8ImageView 	mAppSetting = null;
	private Win8ImageView 	mDeviceFile = null;
	private Win8ImageView 	mDeviceSetting = null;
	private Win8ImageView 	mDeviceLive = null;
	private Win8ImageView 	mDeviceManager = null;
	
	public MainPortFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.createView(inflater, container, savedInstanceState, R.layout.main_port_fragment_layout);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}

	@Override
	protected void setupViews() {
		// The tiles are found only when the layout was inflated. If mView is null, setListeners
		// below will hit null fields.
		if(mView != null) {
			mAppFile = (Win8ImageView)mView.findViewById(R.id.main_fragment_app_file);
			mAppSetting = (Win8ImageView)mView.findViewById(R.id.main_fragment_app_setting);
			mDeviceLive = (Win8ImageView)mView.findViewById(R.id.main_fragment_device_live);
			mDeviceManager = (Win8ImageView)mView.findViewById(R.id.main_fragment_device_manager);
			mDeviceFile = (Win8ImageView)mView.findViewById(R.id.main_fragment_device_file);
			mDeviceSetting = (Win8ImageView)mView.findViewById(R.id.main_fragment_device_setting);
		}
	}

	@Override
	protected void setListeners() {
		mAppFile.setOnClickListener(this);
		
		mAppSetting.setOnClickListener(this);
		mDeviceLive.setOnClickListener(this);
		mDeviceFile.setOnClickListener(this);
		mDeviceManager.setOnClickListener(this);
		mDeviceSetting.setOnClickListener(this);	
	}

	@Override
	protected boolean initTools() {
		return true;
	}

	@Override
	protected boolean uninitTools() {
		return true;
	}
	
	private void onAppFileClick() {
		TLog.Toast(getActivity(), "app file click");
	}
	
	private void onAppSettingClick() {
		TLog.Toast(getActivity(), "app setting click");
	}
	
	private void onDeviceLiveClick() {
		TLog.Toast(getActivity(), "device live click");
	}
	
	private void onDeviceManagerClick() {
		TLog.Toast(getActivity(), "device manager click");
	}
	
	private void onDeviceFileClick() {
		TLog.Toast(getActivity(), "device file click");
	}
	
	private void onDeviceSettingClikc() {
		TLog.Toast(getActivity(), "device setting click");
	}

	@Override
	public void onClick(View v) {
		// Tiles are told apart by view id. Each case must match an id looked up in setupViews, or
		// that tile's click falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.main_fragment_app_file:
			onAppFileClick();
			break;
			
		case R.id.main_fragment_device_live:
			onDeviceLiveClick();
			break;
			
		case R.id.main_fragment_app_setting:
			onAppSettingClick();
			break;
			
		case R.id.main_fragment_device_manager:
			onDeviceManagerClick();
			break;
			
		case R.id.main_fragment_device_file:
			onDeviceFileClick();
			break;
			
		case R.id.main_fragment_device_setting:
			onDeviceSettingClikc();
			break;
		default:
			break;
		}
	}
}
