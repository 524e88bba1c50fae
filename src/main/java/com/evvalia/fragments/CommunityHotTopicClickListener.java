/*
 * Tapping a hashtag in a post opens the topic screen, passing the hashtag text under the extra key
 * "TOPIC".
 */
package com.evvalia.fragments;

import android.content.Intent;

import com.evvalia.activity.community.CommunityTopicBlogActivity;
import com.evvalia.adapter.blog.HashtagListener;

class CommunityHotTopicClickListener implements HashtagListener{

	final CommunityHotFragment fragment;
	
	CommunityHotTopicClickListener(CommunityHotFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onHashtagClick(String hashtag) {
		Intent intent = new Intent(fragment.getActivity(), CommunityTopicBlogActivity.class);
		intent.putExtra("TOPIC", hashtag);
		
		fragment.startActivity(intent);
	}
}
