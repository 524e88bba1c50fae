/*
 * Appends the next page of up to 30 search results for the activity's keyword, starting at its
 * offset, which grows by the number of posts returned.
 */
package com.evvalia.activity.community;

import android.os.Message;

import java.util.List;

import com.evvalia.net.ShareManager;

class BlogSearchLoadMoreThread extends Thread {

    final BlogSearchRefreshListener listener;

    BlogSearchLoadMoreThread(BlogSearchRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // searchLock keeps this from interleaving with a new search, which resets offset to 0
        // under the same lock.
        synchronized (listener.activity.searchLock) {
            List dataList = ShareManager.searchPosts(listener.activity.keyword,
                    listener.activity.offset, 30);

            if (dataList != null) {
                listener.activity.offset += dataList.size();
            }

            // Message 3 is sent first, then message 4 carrying the list, which may be null.
            listener.activity.handler.sendEmptyMessage(3);
            Message.obtain(listener.activity.handler, 4, dataList)
                    .sendToTarget();
        }
    }
}
