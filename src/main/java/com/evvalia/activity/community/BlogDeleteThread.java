/*
 * Posts the given text as a comment on the activity's blog under the current user, off the main
 * thread, with the loading indicator shown around the network call.
 */
package com.evvalia.activity.community;

import com.evvalia.net.ShareManager;

class BlogDeleteThread extends Thread {

    final CommunityBlogDetailActivity activity;
    final String content;

    BlogDeleteThread(CommunityBlogDetailActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        activity.showLoading();
        int result = ShareManager.postComment(activity.blog.id, ShareManager.getCurrentUser(),
                content);
        activity.hideLoading();

        // A non-negative result closes the activity, and a negative one sends handler message 4.
        if (result >= 0) {
            activity.finish();
        } else {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
