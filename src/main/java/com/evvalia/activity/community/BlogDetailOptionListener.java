package com.evvalia.activity.community;

import com.a.a.n;

class BlogDetailOptionListener implements n {

    final CommunityBlogDetailActivity activity;
    final String[] options;

    BlogDetailOptionListener(CommunityBlogDetailActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void a(Object dialog, int which) {
        activity.executor.execute(new BlogDetailOptionRunnable(this, which));
    }
}
