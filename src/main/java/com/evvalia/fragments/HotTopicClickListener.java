/*
 * Opens CommunityTopicHotActivity through the channel fragment on any click; the clicked view is
 * not read.
 */
package com.evvalia.fragments;

import android.view.View;

import com.evvalia.activity.community.CommunityTopicHotActivity;

class HotTopicClickListener implements View.OnClickListener {

    final CommunityChannelFragment channelFragment;

    HotTopicClickListener(CommunityChannelFragment fragment) {
        channelFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        channelFragment.openActivity(CommunityTopicHotActivity.class);
    }
}
