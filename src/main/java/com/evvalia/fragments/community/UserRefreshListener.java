/*
 * Maps pull gestures on a CommunityUserFragment list to loads: pulling down starts
 * UserReloadThread to reload the first page, and pulling up starts ListLoadThread. Each pull
 * starts a new thread.
 */
package com.evvalia.fragments.community;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class UserRefreshListener implements PullRefreshListener {
    final CommunityUserFragment userFragment;

    UserRefreshListener(CommunityUserFragment fragment) {
        this.userFragment = fragment;
    }

    @Override
    public void onPullDown(PullToRefreshBase refreshView) {
        new UserReloadThread(this).start();
    }

    @Override
    public void onPullUp(PullToRefreshBase refreshView) {
        new ListLoadThread(this).start();
    }
}
