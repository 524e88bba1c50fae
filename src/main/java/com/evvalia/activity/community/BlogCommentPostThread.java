/*
 * Posts a comment for the current user on a background thread, showing loading around the network
 * call; the blog must be set. A result of zero or more builds the comment locally, raises the
 * blog's count and queues the row onto the UI thread before messages 1 and 8; any other result
 * sends message 2.
 */
package com.evvalia.activity.community;

import com.sydatro.api.Comment;
import com.evvalia.net.ShareManager;

class BlogCommentPostThread extends Thread {

    final CommunityBlogCommentActicity activity;
    final String content;

    BlogCommentPostThread(CommunityBlogCommentActicity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        activity.showLoading();
        int result = ShareManager.postComment(activity.blog.id, ShareManager.getCurrentUser(),
                content);
        activity.hideLoading();

        if (result >= 0) {
            final Comment comment = new Comment();
            comment.user = ShareManager.getCurrentUser();
            comment.dateLong = System.currentTimeMillis();
            comment.content = content;
            activity.blog.commentCount++;
            // Added on the UI thread ahead of the refresh (8), so the list never holds a row
            // that it was not told of.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.commentAdapter.addItem(comment);
                }
            });

            // The handler runs its queue in order, so the posted row is added before messages 1
            // and 8 are handled.
            activity.handler.sendEmptyMessage(1);
            activity.handler.sendEmptyMessage(8);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
