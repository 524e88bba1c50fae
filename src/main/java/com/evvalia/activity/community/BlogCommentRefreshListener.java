/*
 * Routes pull gestures on the blog comment list to background work: pulling down starts a refresh
 * thread and pulling up starts a load-more thread, each given this listener so it can reach the
 * shared activity.
 */
package com.evvalia.activity.community;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class BlogCommentRefreshListener implements PullRefreshListener {

    final CommunityBlogCommentActicity activity;

    BlogCommentRefreshListener(CommunityBlogCommentActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDown(PullToRefreshBase refreshBase) {
        new BlogCommentRefreshThread(this).start();
    }

    @Override
    public void onPullUp(PullToRefreshBase refreshBase) {
        new BlogCommentLoadMoreThread(this).start();
    }
}
