/*
 * Starts a new thread for each pull on the topic selector list. A pull-down refreshes through
 * TopicSelectorHeaderThread, and a pull-up loads more through TopicSelectorFooterThread.
 */
package com.evvalia.activity.community;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class TopicSelectorRefreshListener implements PullRefreshListener {
	
	final CommunityTopicSelectorActivity activity;
	
	TopicSelectorRefreshListener(CommunityTopicSelectorActivity a1) {
		activity = a1;
	}

	@Override
	public void onPullDown(PullToRefreshBase refreshView) {
		Thread t1 = new TopicSelectorHeaderThread(this);
		t1.start();
	}

	@Override
	public void onPullUp(PullToRefreshBase refreshView) {
		Thread t1 = new TopicSelectorFooterThread(this);
		t1.start();
	}

}
