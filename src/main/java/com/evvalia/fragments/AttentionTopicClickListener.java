/*
 * Opens the topic posts screen for a hashtag tapped in the followed-posts list, passing the tag
 * text under the extra key "TOPIC".
 */
package com.evvalia.fragments;

import android.content.Intent;

import com.evvalia.activity.community.CommunityTopicBlogActivity;
import com.evvalia.adapter.blog.HashtagListener;

class AttentionTopicClickListener implements HashtagListener {
    final CommunityAttentionFragment attentionFragment;

    AttentionTopicClickListener(CommunityAttentionFragment fragment) {
        this.attentionFragment = fragment;
    }

    @Override
    public void onHashtagClick(String hashtag) {
        Intent intent = new Intent(this.attentionFragment.getActivity(), CommunityTopicBlogActivity.class);
        // The tag is passed on exactly as received, with no check for null or empty text.
        intent.putExtra("TOPIC", hashtag);
        this.attentionFragment.startActivity(intent);
    }
}
