/*
 * Pull down starts a CommunityHotRefreshThread that reloads from the start; pull up starts a
 * CommunityHotLoadMoreThread that appends the next page.
 */
package com.evvalia.fragments;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class CommunityHotRefreshListener implements PullRefreshListener{
	
	final CommunityHotFragment fragment;

	CommunityHotRefreshListener(CommunityHotFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDown(PullToRefreshBase refreshView) {
		System.out.println("refresh");
		// get new data
		
		Thread thread = new CommunityHotRefreshThread(this);
		thread.start();
		
	}

	@Override
	public void onPullUp(PullToRefreshBase refreshView) {
		// Each pull creates a new thread.
		Thread thread = new CommunityHotLoadMoreThread(this);
		thread.start();
	}
	
}
