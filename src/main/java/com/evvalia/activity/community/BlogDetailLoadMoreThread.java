/*
 * Fetches the next page of up to 30 comments for the detail blog, starting at the activity's
 * offset, and advances that offset by the number of comments received.
 */
package com.evvalia.activity.community;

import android.os.Message;

import java.util.List;

import com.evvalia.net.ShareManager;

class BlogDetailLoadMoreThread extends Thread {

    final BlogDetailRefreshListener listener;

    BlogDetailLoadMoreThread(BlogDetailRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        List dataList = ShareManager.getComments(listener.activity.offset,
                30, listener.activity.blog.id);

        if (dataList != null) {
            listener.activity.offset += dataList.size();
        }

        // Message 8 is sent before message 6, whose obj is the list, which may be null.
        listener.activity.handler.sendEmptyMessage(8);
        Message refreshMessage = Message.obtain(listener.activity.handler, 6,
                dataList);
        refreshMessage.sendToTarget();
    }
}
