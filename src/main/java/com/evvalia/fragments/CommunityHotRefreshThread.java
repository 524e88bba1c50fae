/*
 * Pull-down refresh: resets paging to offset 0, fetches the first 30 posts in the active sort
 * order, and posts them as message 1 followed by messages 2 and 4.
 */
package com.evvalia.fragments;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

class CommunityHotRefreshThread extends Thread{

	final CommunityHotRefreshListener refreshListener;
	
	CommunityHotRefreshThread(CommunityHotRefreshListener refreshListener){
		this.refreshListener = refreshListener;
	}
	
	@Override
	public void run() {
		List newBlogs = null;
		// Reset first so the fetch starts at the top and offset ends equal to the number of posts
		// received, for example 30.
		refreshListener.fragment.offset = 0;
		
		if (refreshListener.fragment.sortMode == 0) {
			newBlogs = ShareManager.fetchPublicTimeline(refreshListener.fragment.offset, 30);
		} else if (refreshListener.fragment.sortMode == 1) {
			newBlogs = ShareManager.getPostsByLikeCount(refreshListener.fragment.offset, 30);
		} else if (refreshListener.fragment.sortMode == 2) {
			newBlogs = ShareManager.getPostsByCommentCount(refreshListener.fragment.offset, 30);
		}
		
		// A null result leaves offset at 0.
		if (newBlogs != null) {
			refreshListener.fragment.offset += newBlogs.size();
		}
		
	    Message.obtain(refreshListener.fragment.handler, 1, newBlogs).sendToTarget();
		
		refreshListener.fragment.handler.sendEmptyMessage(2);
		refreshListener.fragment.handler.sendEmptyMessage(4);
	}

}
