/*
 * Click handler for posts in the followed-users feed: the media area opens a video or photo viewer
 * chosen by blog type, and the mask area opens the poster's profile.
 */
package com.evvalia.fragments;

import android.content.Intent;

import com.sydatro.api.Blog;
import com.evvalia.activity.app.ShowNetworkPhotoActivity;
import com.evvalia.activity.app.ShowNetworkVideoActivity;
import com.evvalia.activity.community.CommunityUserInfoActivity;
import com.evvalia.adapter.blog.ImageListener;
import com.evvalia.adapter.model.BlogModel;

class CommunityAttentionBlogClickListener implements ImageListener {

	final CommunityAttentionFragment fragment;

	CommunityAttentionBlogClickListener(CommunityAttentionFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onImageClick(int position) {
		BlogModel model = (BlogModel) fragment.adapter.getItem(position);
		Blog blog = model.blog;
		// Type 2 goes to the video viewer with URL and title, type 1 to the photo viewer with URL
		// only; any other type opens nothing.
		if (blog.type == 2) {
			Intent intent = new Intent(fragment.getActivity(), ShowNetworkVideoActivity.class);
			// The video viewer gets its URL under the same "show_network_photo_url" key the photo
			// viewer uses.
			intent.putExtra("show_network_photo_url", blog.mediaUrl);
			intent.putExtra("show_network_photo_title", blog.title);

			fragment.startActivity(intent);
		} else if (blog.type == 1) {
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
		// The profile screen gets blog.user taken from the clicked row under the key "user_info".
		intent.putExtra("user_info", blog.user);
		
		fragment.startActivity(intent);
	}
	
}
