/*
 * Handles a pick in the report options dialog by running a BlogDetailOptionRunnable on a new
 * thread. The chosen index selects an entry in the options array held here.
 */
package com.evvalia.activity.community;

import com.bigkoo.alertview.OnItemClickListener;

class BlogDetailOptionListener implements OnItemClickListener {

    final CommunityBlogDetailActivity activity;
    final String[] options;

    BlogDetailOptionListener(CommunityBlogDetailActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onItemClick(Object dialog, int which) {
        new Thread(new BlogDetailOptionRunnable(this, which)).start();
    }
}
