/*
 * Shows a menu of five local-media entries, each a layout that opens one activity when tapped.
 * initListeners looks up the five layouts, and onClick maps the tapped view's id to a small
 * handler that starts the matching screen, such as local videos, local photos, the photo filter,
 * video merging or the file service.
 */
package com.evvalia.newui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.activity.app.LocalPhotoActivity;
import com.evvalia.activity.app.LocalVideoActivity;
import com.evvalia.activity.app.PhotoFilterGPUImageActivity;
import com.evvalia.activity.app.VideoEditActivity;
import com.evvalia.activity.app.XploreFileSeviceActivity;
import com.evvalia.tools.fragment.TNormalFragment;
import com.evvalia.xiangpai.R;

public class HomePageFileFragment extends TNormalFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createContentView(inflater, container, savedInstanceState, R.layout.fragment_file);
	}
	@Override
	protected void initViews(){
		
	}
	/**
	 * The five entry layouts are found and wired here, as initViews does nothing.
	 */
	@Override
	protected void initListeners(){
		findLinearLayout(R.id.fragment_file_local_video_layout);
		findLinearLayout(R.id.fragment_file_local_photo_layout);
		findLinearLayout(R.id.fragment_file_photo_filter_layout);
		findLinearLayout(R.id.fragment_file_video_merger_layout);
		findLinearLayout(R.id.fragment_file_file_service_layout);
	}
	private void onClickAppVideoLayout(){
		openActivity(LocalVideoActivity.class);
	}
	private void onClickAppPhotoLayout(){
		openActivity(LocalPhotoActivity.class);
	}
	private void onClickImageFilterLayout(){
		// Unlike the other entries, the filter screen is started with an explicit Intent and
		// startActivity.
		Intent intent = new Intent(getActivity(),PhotoFilterGPUImageActivity.class);
		startActivity(intent);
	}
	private void onClickVideoMegerLayout(){
		openActivity(VideoEditActivity.class);
	}
	private void onClickWebService(){
		openActivity(XploreFileSeviceActivity.class);
	}
	@Override
	public void onClick(View v) {
		// An id that is not one of the five entries falls through the switch and does nothing.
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
