/*
 * Connects the user post grid's pull gestures to loads: pulling down starts BlogFirstPageThread to
 * reload from offset 0, and pulling up starts BlogNextPageThread to append the following page.
 * Each gesture starts a new thread without checking whether another is still running.
 */
package com.evvalia.fragments.community;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class BlogRefreshListener implements PullRefreshListener {
    final CommunityUserBlog2Fragment blogFragment;

    BlogRefreshListener(CommunityUserBlog2Fragment fragment) {
        this.blogFragment = fragment;
    }

    @Override
    public void onPullDown(PullToRefreshBase refreshView) {
        new BlogFirstPageThread(this).start();
    }

    @Override
    public void onPullUp(PullToRefreshBase refreshView) {
        new BlogNextPageThread(this).start();
    }
}
