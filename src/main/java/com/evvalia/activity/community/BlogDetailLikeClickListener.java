/*
 * Starts a new BlogLikeThread on each click so the network work runs off the main thread. Repeated
 * clicks each start their own thread.
 */
package com.evvalia.activity.community;

import android.view.View;

class BlogDetailLikeClickListener implements View.OnClickListener {

    final CommunityBlogDetailActivity activity;

    BlogDetailLikeClickListener(CommunityBlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new BlogLikeThread(this).start();
    }
}
