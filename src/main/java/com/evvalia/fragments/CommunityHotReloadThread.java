/*
 * Full reload on its own thread: shows progress, fetches the first 30 posts in the current sort
 * order, posts them as message 1, clears the loading flag and hides progress.
 */
package com.evvalia.fragments;

import android.os.Message;

import com.sydatro.api.HttpCache;
import com.evvalia.net.ShareManager;

import java.util.List;

class CommunityHotReloadThread extends Thread{

	final CommunityHotFragment fragment;
	
	CommunityHotReloadThread(CommunityHotFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.showProgress();
		List newBlogs = null;
		
		fragment.offset = 0;
		if (fragment.sortMode == 0) {
			// Only the timeline mode passes a cache policy, HttpCache.NETWORK_THEN_SAVE, and an
			// extra -1L argument.
			newBlogs = ShareManager.fetchPublicTimeline(fragment.offset, 30, HttpCache.NETWORK_THEN_SAVE, -1L);
		} else if (fragment.sortMode == 1) {
			newBlogs = ShareManager.getPostsByLikeCount(fragment.offset, 30);
		} else if (fragment.sortMode == 2) {
			newBlogs = ShareManager.getPostsByCommentCount(fragment.offset, 30);
		}
		
		if (newBlogs != null) {
			fragment.offset += newBlogs.size();
		}
		
	    Message.obtain(fragment.handler, 1, newBlogs).sendToTarget();
		
		// Cleared after the result is posted and before progress is hidden.
		fragment.loading = false;
		fragment.hideProgress();
	}

}
