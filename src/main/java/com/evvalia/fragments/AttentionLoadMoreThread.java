/*
 * Fetches the next page of up to 30 followed posts, starting at the fragment's current categoryId
 * offset, and posts it as message 5 followed by message 3.
 */
package com.evvalia.fragments;

import android.os.Message;

import com.sydatro.api.Blog;
import com.evvalia.net.ShareManager;

import java.util.List;

class AttentionLoadMoreThread extends Thread {
    final AttentionRefreshListener refreshListener;

    AttentionLoadMoreThread(AttentionRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        List<Blog> blogList = ShareManager.getPostsByFollowed(this.refreshListener.attentionFragment.user, this.refreshListener.attentionFragment.categoryId, 30);
        if (blogList != null) {
            // Only a non-null list advances the offset, so 30 plus 12 new posts gives 42; on null
            // the offset stays the same and message 5 carries null.
            refreshListener.attentionFragment.categoryId = refreshListener.attentionFragment.categoryId + blogList.size();
        }
        Message.obtain(this.refreshListener.attentionFragment.handler, 5, blogList).sendToTarget();
        this.refreshListener.attentionFragment.handler.sendEmptyMessage(3);
    }
}
