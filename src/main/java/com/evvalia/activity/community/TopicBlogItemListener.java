package com.evvalia.activity.community;

import android.content.Intent;

import com.sydatro.api.Blog;
import com.evvalia.activity.app.ShowNetworkPhotoActivity;
import com.evvalia.activity.app.ShowNetworkVideoActivity;
import com.evvalia.adapter.blog.ImageListener;
import com.evvalia.adapter.model.BlogModel;

/**
 * Handles taps on a blog row's media and on its mask in the topic screen. Type 2 media opens the
 * video viewer with the URL and title, and type 1 opens the photo viewer with the URL only. Any
 * other type does nothing.
 */
class TopicBlogItemListener implements ImageListener {
	
	final CommunityTopicBlogActivity activity;
	
	TopicBlogItemListener(CommunityTopicBlogActivity a1) {
		activity = a1;
	}
	
	@Override
	public void onImageClick(int index) 
	{
		BlogModel model = (BlogModel) activity.adapter.getItem(index);
		Blog blog = model.blog;
		if (blog.type == 2) 
		{
			Intent intent = new Intent(activity, ShowNetworkVideoActivity.class);
			// The video viewer is given the URL under the same "show_network_photo_url" key that
			// the photo viewer uses.
			intent.putExtra("show_network_photo_url", blog.mediaUrl);
			intent.putExtra("show_network_photo_title", blog.title);
			activity.startActivity(intent);
		} 
		else if (blog.type == 1) 
		{
			Intent intent = new Intent(activity, ShowNetworkPhotoActivity.class);
			intent.putExtra("show_network_photo_url", blog.mediaUrl);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onMaskClick(int index) {
		BlogModel model = (BlogModel) activity.adapter.getItem(index);
		Blog blog = model.blog;
		Intent intent = new Intent(activity, CommunityUserInfoActivity.class);
		intent.putExtra("user_info", blog.user);
		activity.startActivity(intent);
	}

}
