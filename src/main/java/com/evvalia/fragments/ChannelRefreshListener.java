package com.evvalia.fragments;

import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListener;

/**
 * Pull-to-refresh reloads the whole channel.
 */
class ChannelRefreshListener implements PullToRefreshListener {

    final CommunityChannelFragment channelFragment;

    ChannelRefreshListener(CommunityChannelFragment fragment) {
        channelFragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        channelFragment.loadChannel();
    }
}
