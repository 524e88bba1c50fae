/*
 * Opens the topic screen for a tapped hashtag, passing the tag text unchanged as the TOPIC extra.
 */
package com.evvalia.activity.community;

import android.content.Intent;

import com.evvalia.adapter.blog.HashtagListener;

class BlogSearchTopicClickListener implements HashtagListener {

    final CommunityBlogSearchActivity activity;

    BlogSearchTopicClickListener(CommunityBlogSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHashtagClick(String hashtag) {
        Intent intent = new Intent(activity, CommunityTopicBlogActivity.class);
        intent.putExtra("TOPIC", hashtag);
        activity.startActivity(intent);
    }
}
