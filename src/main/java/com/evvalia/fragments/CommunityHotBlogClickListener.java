/*
 * Same click handling as the followed-users feed, but for posts in the hot list: media opens a
 * video or photo viewer by blog type, the mask opens the poster's profile.
 */
package com.evvalia.fragments;

import android.content.Intent;

import com.sydatro.api.Blog;
import com.evvalia.activity.app.ShowNetworkPhotoActivity;
import com.evvalia.activity.app.ShowNetworkVideoActivity;
import com.evvalia.activity.community.CommunityUserInfoActivity;
import com.evvalia.adapter.blog.ImageListener;
import com.evvalia.adapter.model.BlogModel;

class CommunityHotBlogClickListener implements ImageListener{

	final CommunityHotFragment fragment;

	CommunityHotBlogClickListener(CommunityHotFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onImageClick(int position) {
		BlogModel model = (BlogModel) fragment.adapter.getItem(position);
		Blog blog = model.blog;
		// Type 2 gets URL plus title, type 1 only the URL; other types open nothing.
		if (blog.type == 2){
			Intent intent = new Intent(fragment.getActivity(), ShowNetworkVideoActivity.class);
			intent.putExtra("show_network_photo_url", blog.mediaUrl);
			intent.putExtra("show_network_photo_title", blog.title);
			
			fragment.startActivity(intent);
		}else if (blog.type == 1){
			Intent intent = new Intent(fragment.getActivity(), ShowNetworkPhotoActivity.class);
			intent.putExtra("show_network_photo_url", blog.mediaUrl);
			
			fragment.startActivity(intent);
		}
	}

	@Override
	public void onMaskClick(int position) {
		BlogModel model = (BlogModel) fragment.adapter.getItem(position);
		Blog blog = model.blog;
		
		Intent intent = new Intent(fragment.getActivity(), CommunityUserInfoActivity.class);
		// The profile screen gets the poster taken from the clicked row's blog.
		intent.putExtra("user_info", blog.user);
		
		fragment.startActivity(intent);
	}
	
}
