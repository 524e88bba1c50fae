package com.evvalia.newui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.newui.activity.LocalPhotoActivity;
import com.evvalia.newui.activity.LocalVideoActivity;
import com.evvalia.newui.activity.PhotoFilterGPUImageActivity;
import com.evvalia.newui.activity.VideoEditActivity;
import com.evvalia.newui.activity.XClanFileSeviceActivity;
import com.evvalia.tools.fragment.TViewPagerFragment;
import com.evvalia.xiangpai.R;

/**
 * File tab with entries for local video, local photo, photo filter, video merge and the file
 * service screen.
 */
public class HomePageFileFragment extends TViewPagerFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_file);
	}
	@Override
	protected void setupViews(){
		
	}
	/**
	 * The five entry layouts are found and wired here, as setupViews does nothing.
	 */
	@Override
	protected void setListeners(){
		findLinearLayoutLayoutAndSetListenerThis(R.id.fragment_file_local_video_layout);
		findLinearLayoutLayoutAndSetListenerThis(R.id.fragment_file_local_photo_layout);
		findLinearLayoutLayoutAndSetListenerThis(R.id.fragment_file_photo_filter_layout);
		findLinearLayoutLayoutAndSetListenerThis(R.id.fragment_file_video_merger_layout);
		findLinearLayoutLayoutAndSetListenerThis(R.id.fragment_file_file_service_layout);
	}
	private void onClickAppVideoLayout(){
		gotoActivity(LocalVideoActivity.class);
	}
	private void onClickAppPhotoLayout(){
		gotoActivity(LocalPhotoActivity.class);
	}
	private void onClickImageFilterLayout(){
		Intent intent = new Intent(getActivity(),PhotoFilterGPUImageActivity.class);
		startActivity(intent);
	}
	private void onClickVideoMegerLayout(){
		gotoActivity(VideoEditActivity.class);
	}
	private void onClickWebService(){
		gotoActivity(XClanFileSeviceActivity.class);
	}
	@Override
	public void onClick(View v) {
		// Each entry only opens its screen; ids not listed are ignored.
		switch(v.getId()){
		case R.id.fragment_file_local_video_layout:
			onClickAppVideoLayout();
			break;
		case R.id.fragment_file_local_photo_layout:
			onClickAppPhotoLayout();
			break;
		case R.id.fragment_file_photo_filter_layout:
			onClickImageFilterLayout();
			break;
		case R.id.fragment_file_video_merger_layout:
			onClickVideoMegerLayout();
			break;
		case R.id.fragment_file_file_service_layout:
			onClickWebService();
			break;
		}
	}
}
