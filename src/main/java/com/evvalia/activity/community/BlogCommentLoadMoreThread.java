/*
 * Loads the next page of up to 30 comments off the UI thread, starting from the activity's shared
 * offset, then sends message 7 and message 5 with the list, which may be null.
 */
package com.evvalia.activity.community;

import android.os.Message;

import java.util.List;

import com.evvalia.net.ShareManager;

class BlogCommentLoadMoreThread extends Thread {

    final BlogCommentRefreshListener listener;

    BlogCommentLoadMoreThread(BlogCommentRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Without a blog nothing is fetched, as in CommunityBlogCommentLoader.
        List dataList = listener.activity.blog == null ? null : ShareManager.getComments(
                listener.activity.offset, 30, listener.activity.blog.id);

        if (dataList != null) {
            // The offset counts the rows loaded so far: at 30 with 12 returned it becomes 42.
            listener.activity.offset += dataList.size();
        }

        listener.activity.handler.sendEmptyMessage(7);
        Message refreshMessage = Message.obtain(listener.activity.handler, 5,
                dataList);
        refreshMessage.sendToTarget();
    }
}
