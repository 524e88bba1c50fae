/*
 * Reloads the channel fragment's content on each pull-to-refresh gesture by calling its
 * loadChannel; the pulled view itself is ignored.
 */
package com.evvalia.fragments;

import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.OnRefreshListener;

class ChannelRefreshListener implements OnRefreshListener {

    final CommunityChannelFragment channelFragment;

    ChannelRefreshListener(CommunityChannelFragment fragment) {
        channelFragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        channelFragment.loadChannel();
    }
}
