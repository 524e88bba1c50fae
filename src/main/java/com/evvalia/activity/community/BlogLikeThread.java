/*
 * Calls ShareManager.deletePost for the current user and the detail blog on a background thread,
 * with the loading indicator shown around the call.
 */
package com.evvalia.activity.community;

import com.evvalia.net.ShareManager;

class BlogLikeThread extends Thread {

    final BlogDetailLikeClickListener listener;

    BlogLikeThread(BlogDetailLikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showLoading();
        int result = ShareManager.deletePost(ShareManager.getCurrentUser(),
                listener.activity.blog.id);

        // A non-negative result sends message 2 and any other result sends message 3. The
        // indicator is hidden only after the message is queued.
        if (result >= 0) {
            listener.activity.handler.sendEmptyMessage(2);
        } else {
            listener.activity.handler.sendEmptyMessage(3);
        }

        listener.activity.hideLoading();
    }
}
