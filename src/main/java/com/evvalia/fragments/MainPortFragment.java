/*
 * Shows a home screen of six tiles and answers a tap on each with a short toast naming it.
 * createContentView inflates the layout, initViews finds the tiles in rootView, initListeners
 * registers this fragment as their click listener, and onClick dispatches by view id to one
 * handler per tile.
 */
package com.evvalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.tools.fragment.TFragment;
import com.evvalia.tools.util.Logger;
import com.evvalia.tools.tviews.Win8ImageView;
import com.evvalia.xiangpai.R;

public class MainPortFragment extends TFragment implements View.OnClickListener {
	
	/**
	 * Tiles looked up in initViews; they stay null when rootView is null.
	 */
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
		// Inflates main_port_fragment_layout through the base class's createContentView.
		return super.createContentView(inflater, container, savedInstanceState, R.layout.main_port_fragment_layout);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}

	@Override
	protected void initViews() {
		// The tiles are found only when the layout was inflated. If rootView is null, initListeners
		// below will hit null fields.
		if(rootView != null) {
			mAppFile = (Win8ImageView)rootView.findViewById(R.id.main_fragment_app_file);
			mAppSetting = (Win8ImageView)rootView.findViewById(R.id.main_fragment_app_setting);
			mDeviceLive = (Win8ImageView)rootView.findViewById(R.id.main_fragment_device_live);
			mDeviceManager = (Win8ImageView)rootView.findViewById(R.id.main_fragment_device_manager);
			mDeviceFile = (Win8ImageView)rootView.findViewById(R.id.main_fragment_device_file);
			mDeviceSetting = (Win8ImageView)rootView.findViewById(R.id.main_fragment_device_setting);
		}
	}

	@Override
	protected void initListeners() {
		// Registers this fragment on all six tiles, which needs initViews to have found them
		// first.
		mAppFile.setOnClickListener(this);
		
		mAppSetting.setOnClickListener(this);
		mDeviceLive.setOnClickListener(this);
		mDeviceFile.setOnClickListener(this);
		mDeviceManager.setOnClickListener(this);
		mDeviceSetting.setOnClickListener(this);	
	}

	@Override
	protected boolean initResources() {
		return true;
	}

	@Override
	protected boolean releaseResources() {
		return true;
	}
	
	/**
	 * Each tile handler only shows a single toast with the tile's name as fixed text.
	 */
	private void onAppFileClick() {
		Logger.showSingleToast(getActivity(), "app file click");
	}
	
	private void onAppSettingClick() {
		Logger.showSingleToast(getActivity(), "app setting click");
	}
	
	private void onDeviceLiveClick() {
		Logger.showSingleToast(getActivity(), "device live click");
	}
	
	private void onDeviceManagerClick() {
		Logger.showSingleToast(getActivity(), "device manager click");
	}
	
	private void onDeviceFileClick() {
		Logger.showSingleToast(getActivity(), "device file click");
	}
	
	private void onDeviceSettingClikc() {
		Logger.showSingleToast(getActivity(), "device setting click");
	}

	@Override
	public void onClick(View v) {
		// Tiles are told apart by view id. Each case must match an id looked up in initViews, or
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
