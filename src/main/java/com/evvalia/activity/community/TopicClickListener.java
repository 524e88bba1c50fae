/*
 * Opens a new CommunityTopicBlogActivity for a tapped hashtag, passing the hashtag as the "TOPIC"
 * extra. This lets topic screens stack on top of one another.
 */
package com.evvalia.activity.community;

import android.content.Intent;

import com.evvalia.adapter.blog.HashtagListener;

class TopicClickListener implements HashtagListener {
	
	final CommunityTopicBlogActivity activity;
	
	TopicClickListener(CommunityTopicBlogActivity a1) {
		activity = a1;
	}
	
	@Override
	public void onHashtagClick(String hashtag) 
	{
		Intent intent = new Intent(activity, CommunityTopicBlogActivity.class);
		intent.putExtra("TOPIC", hashtag);
		activity.startActivity(intent);
	}

}
