/*
 * Only the pull-up gesture on the user search list does work, starting a load-more thread. The
 * pull-down handler is empty, so pulling down fetches nothing.
 */
package com.evvalia.activity.community;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class UserSearchRefreshListener implements PullRefreshListener {

    final CommunityUserSearchActivity activity;

    UserSearchRefreshListener(CommunityUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDown(PullToRefreshBase refreshBase) {
    }

    @Override
    public void onPullUp(PullToRefreshBase refreshBase) {
        new UserSearchLoadMoreThread(this).start();
    }
}
