/*
 * Starts a new thread for each pull on the hot-topics list. A pull-down refreshes through
 * TopicHotHeaderThread, and a pull-up loads more through TopicHotFooterThread. Neither thread
 * shows the wait dialog.
 */
package com.evvalia.activity.community;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class TopicHotRefreshListener implements PullRefreshListener {
	
	final CommunityTopicHotActivity activity;
	
	TopicHotRefreshListener(CommunityTopicHotActivity a1) {
		activity = a1;
	}

	@Override
	public void onPullDown(PullToRefreshBase refreshView) {
		Thread t1 = new TopicHotHeaderThread(this);
		t1.start();
	}

	@Override
	public void onPullUp(PullToRefreshBase refreshView) {
		Thread t1 = new TopicHotFooterThread(this);
		t1.start();
	}

}
