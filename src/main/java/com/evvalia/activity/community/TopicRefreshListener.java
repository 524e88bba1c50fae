/*
 * Turns pull gestures on the topic blog list into new threads. A pull-down reloads the first page
 * through TopicRefreshLoadThread, and a pull-up fetches the next page through TopicLoadMoreThread.
 */
package com.evvalia.activity.community;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class TopicRefreshListener implements PullRefreshListener {
	
	final CommunityTopicBlogActivity activity;
	
	TopicRefreshListener(CommunityTopicBlogActivity a1) {
		activity = a1;
	}
	
	@Override
	public void onPullDown(PullToRefreshBase refreshView) 
	{
		Thread t1 = new TopicRefreshLoadThread(this);
		t1.start();
	}

	@Override
	public void onPullUp(PullToRefreshBase refreshView) 
	{
		Thread t1 = new TopicLoadMoreThread(this);
		t1.start();
	}

}
