/*
 * Runs the pull-down reload for the followed-posts list, sharing the fragment's categoryId offset
 * with AttentionLoadMoreThread so that later pulls up continue after this page.
 */
package com.evvalia.fragments;

import android.os.Message;

import com.sydatro.api.Blog;
import com.evvalia.net.ShareManager;

import java.util.List;

/**
 * Reloads the first page of posts by followed users and topics and posts the result and
 * follow-up messages to the handler.
 */
class AttentionRefreshThread extends Thread {
    final AttentionRefreshListener refreshListener;

    AttentionRefreshThread(AttentionRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        // Resetting to 0 restarts paging; after a page of 30 the offset is 30, and the next load
        // more asks from there.
        this.refreshListener.attentionFragment.categoryId = 0;
        List<Blog> blogList = ShareManager.getPostsByFollowed(this.refreshListener.attentionFragment.user, this.refreshListener.attentionFragment.categoryId, 30);
        if (blogList != null) {
            refreshListener.attentionFragment.categoryId = refreshListener.attentionFragment.categoryId + blogList.size();
        } else {
            // A null result sends message 6 before message 1, which then carries null.
            this.refreshListener.attentionFragment.handler.sendEmptyMessage(6);
        }
        Message.obtain(this.refreshListener.attentionFragment.handler, 1, blogList).sendToTarget();
        // Messages 2 and 4 are sent after the list every time, including after a failed load.
        this.refreshListener.attentionFragment.handler.sendEmptyMessage(2);
        this.refreshListener.attentionFragment.handler.sendEmptyMessage(4);
    }
}
