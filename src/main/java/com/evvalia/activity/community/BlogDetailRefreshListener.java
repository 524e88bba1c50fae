/*
 * Connects pull gestures on the blog detail comment list to threads. Pulling down restarts the
 * list from the first page, and pulling up appends the next page from the activity's offset.
 */
package com.evvalia.activity.community;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class BlogDetailRefreshListener implements PullRefreshListener {

    final CommunityBlogDetailActivity activity;

    BlogDetailRefreshListener(CommunityBlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDown(PullToRefreshBase refreshBase) {
        new BlogDetailRefreshThread(this).start();
    }

    @Override
    public void onPullUp(PullToRefreshBase refreshBase) {
        new BlogDetailLoadMoreThread(this).start();
    }
}
