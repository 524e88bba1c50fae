/*
 * Runs a new blog search from offset 0 in a page of up to 30, sets the offset past the rows
 * received, and posts them as handler message 1, with the loading indicator shown around the
 * search.
 */
package com.evvalia.activity.community;

import android.os.Message;

import java.util.List;

import com.evvalia.net.ShareManager;

class BlogSearchRefreshThread extends Thread {

    final CommunityBlogSearchActivity activity;

    BlogSearchRefreshThread(CommunityBlogSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoading();
        synchronized (activity.searchLock) {
            activity.offset = 0;
            List dataList = ShareManager.searchPosts(activity.keyword, activity.offset,
                    30);

            if (dataList != null) {
                activity.offset += dataList.size();
            }

            Message.obtain(activity.handler, 1, dataList)
                    .sendToTarget();
        }
        // searching is cleared and the indicator hidden outside the lock, after the result message
        // is queued.
        activity.searching = false;
        activity.hideLoading();
    }
}
