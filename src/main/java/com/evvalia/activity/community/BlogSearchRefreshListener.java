/*
 * Handles only the pull-up gesture on the blog search list, which loads more results. The
 * pull-down handler is empty.
 */
package com.evvalia.activity.community;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class BlogSearchRefreshListener implements PullRefreshListener {

    final CommunityBlogSearchActivity activity;

    BlogSearchRefreshListener(CommunityBlogSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so pulling down on this list fetches nothing.
     */
    @Override
    public void onPullDown(PullToRefreshBase refreshBase) {
    }

    @Override
    public void onPullUp(PullToRefreshBase refreshBase) {
        new BlogSearchLoadMoreThread(this).start();
    }
}
