package com.evvalia.activity.community;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

/**
 * Pull gestures start background threads: a refresh reloads the topics, and load-more appends to
 * them.
 */
class TopicSelectorRefreshListener implements PullRefreshListener {
	
	final CommunityTopicSelectorActivity activity;
	
	TopicSelectorRefreshListener(CommunityTopicSelectorActivity a1) {
		activity = a1;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		Thread t1 = new TopicSelectorHeaderThread(this);
		t1.start();
	}

	@Override
	public void onLoadMore(PullToRefreshBase refreshView) {
		Thread t1 = new TopicSelectorFooterThread(this);
		t1.start();
	}

}
