/*
 * Reloads the detail blog's comments from offset 0 in a page of up to 30, then sets the offset to
 * the count received. For example, 30 rows leave the offset at 30 for the next load-more.
 */
package com.evvalia.activity.community;

import android.os.Message;

import java.util.List;

import com.evvalia.net.ShareManager;

class BlogDetailRefreshThread extends Thread {

    final BlogDetailRefreshListener listener;

    BlogDetailRefreshThread(BlogDetailRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.offset = 0;
        List dataList = ShareManager.getComments(listener.activity.offset,
                30, listener.activity.blog.id);

        if (dataList != null) {
            listener.activity.offset += dataList.size();
        }

        // Message 7 goes out before message 5, which carries the list, possibly null, as obj.
        listener.activity.handler.sendEmptyMessage(7);
        Message refreshMessage = Message.obtain(listener.activity.handler,
                5,
                dataList);
        refreshMessage.sendToTarget();
    }
}
