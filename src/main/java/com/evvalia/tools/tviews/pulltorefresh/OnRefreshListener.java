/*
 * Callback handed the pull-to-refresh view when it should refresh.
 */
package com.evvalia.tools.tviews.pulltorefresh;

/**
 * 刷新监听
 */
public interface OnRefreshListener {

    public void onRefresh(PullToRefreshBase refreshView);
}
