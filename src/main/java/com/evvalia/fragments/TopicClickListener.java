/*
 * Opens CommunityTopicBlogActivity from the channel fragment, passing the topic given at
 * construction as the TOPIC extra.
 */
package com.evvalia.fragments;

import android.content.Intent;
import android.view.View;

import com.evvalia.activity.community.CommunityTopicBlogActivity;

class TopicClickListener implements View.OnClickListener {

    final CommunityChannelFragment channelFragment;
    /**
     * Fixed per listener, so each topic view needs its own instance.
     */
    final String topic;

    TopicClickListener(CommunityChannelFragment fragment, String tp) {
        channelFragment = fragment;
        topic = tp;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(channelFragment.getActivity(), CommunityTopicBlogActivity.class);
        intent.putExtra("TOPIC", topic);
        channelFragment.startActivity(intent);
    }
}
