package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

/**
 * Reloads the first page of up to 30 blogs for the topic. When a user is logged in, it also posts
 * what=6 with whether the user follows the topic.
 */
class TopicBlogRefreshThread extends Thread {
	
	final CommunityTopicBlogActivity activity;
	
	TopicBlogRefreshThread(CommunityTopicBlogActivity a1) {
		super();
		activity = a1;
	}
	
	public void run() {
		activity.showWaitDialog();
		activity.offset = 0;
        List items = ShareManager.searchBlogs(activity.topic, activity.offset, 30);
        if(ShareManager.getCurrentUser() != null)
        {
        	boolean isLiked = ShareManager.isTopicFollowed(ShareManager.getCurrentUser(), activity.topic);
        	Message.obtain(activity.handler, 6, isLiked ? 1 : 0, 0).sendToTarget();
        }
        if(items != null)
        {
        	// offset advances by the number of items received, so the next load-more continues
        	// from there. A null result leaves it at 0.
        	activity.offset += items.size();
        }
		Message.obtain(activity.handler, 1, items).sendToTarget();
		activity.hideWaitDialog();
	}
	
}
