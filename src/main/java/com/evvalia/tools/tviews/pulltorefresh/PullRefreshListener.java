/*
 * Two callbacks, one per pull direction, each given the refresh view.
 */
package com.evvalia.tools.tviews.pulltorefresh;

public interface PullRefreshListener {

    public void onPullDown(PullToRefreshBase refreshView);

    public void onPullUp(PullToRefreshBase refreshView);
}
