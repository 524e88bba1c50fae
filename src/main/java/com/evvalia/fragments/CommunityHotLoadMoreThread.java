/*
 * Pull-up paging: fetches the next 30 posts from the current offset in the active sort order,
 * advances the offset, posts them as message 5, then sends message 3.
 */
package com.evvalia.fragments;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

class CommunityHotLoadMoreThread extends Thread{

	final CommunityHotRefreshListener refreshListener;
	
	CommunityHotLoadMoreThread(CommunityHotRefreshListener refreshListener){
		this.refreshListener = refreshListener;
	}
	
	@Override
	public void run() {
		List moreBlogs = null;
		
		// Sort modes 0, 1 and 2 pick timeline, like-count or comment-count order; any other value
		// leaves the list null.
		if (refreshListener.fragment.sortMode == 0) {
			moreBlogs = ShareManager.fetchPublicTimeline(refreshListener.fragment.offset, 30);
		} else if (refreshListener.fragment.sortMode == 1) {
			moreBlogs = ShareManager.getPostsByLikeCount(refreshListener.fragment.offset, 30);
		} else if (refreshListener.fragment.sortMode == 2) {
			moreBlogs = ShareManager.getPostsByCommentCount(refreshListener.fragment.offset, 30);
		}
		
		if (moreBlogs != null) {
			// For example, offset 30 with 12 posts returned gives offset 42 for the next page.
			refreshListener.fragment.offset += moreBlogs.size();
		}
		
		// The list is posted even when it is null.
		Message.obtain(refreshListener.fragment.handler, 5, moreBlogs).sendToTarget();
		
		refreshListener.fragment.handler.sendEmptyMessage(3);
	}
}
