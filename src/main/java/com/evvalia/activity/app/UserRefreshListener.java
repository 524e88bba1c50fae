/*
 * Connects pull-to-refresh gestures on the followed-users list to worker threads: pulling down
 * reloads from offset zero, and pulling up loads the next page. Each gesture starts a new thread.
 */
package com.evvalia.activity.app;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;

class UserRefreshListener implements PullRefreshListener {
    /**
     * The threads reach the activity's offset, user and handler through this field.
     */
    final AttentionPeopleActivity activity;

    UserRefreshListener(AttentionPeopleActivity activity) {
        this.activity = activity;
    }

    @Override // com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener
    public void onPullDown(PullToRefreshBase refreshView) {
        new AttentionPeopleRefreshThread(this).start();
    }

    @Override // com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener
    public void onPullUp(PullToRefreshBase refreshView) {
        new AttentionPeopleLoadMoreThread(this).start();
    }
}
