/*
 * Reports the detail blog for the current user, using the option text at index as the reason, and
 * signals the outcome to the activity's handler.
 */
package com.evvalia.activity.community;

import com.sydatro.api.User;
import com.evvalia.net.ShareManager;

class BlogDetailOptionRunnable implements Runnable {

    final BlogDetailOptionListener listener;
    final int index;

    BlogDetailOptionRunnable(BlogDetailOptionListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void run() {
        User user = ShareManager.getCurrentUser();
        int result = ShareManager.reportPost(listener.activity.blog.id, user.id,
                listener.options[index]);

        // A non-negative result means success and sends message 16; any other result sends message
        // 17.
        if (result >= 0) {
            listener.activity.handler.sendEmptyMessage(16);
        } else {
            listener.activity.handler.sendEmptyMessage(17);
        }
    }
}
