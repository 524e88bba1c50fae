/*
 * Loads the first page of up to 30 comments for the activity's blog. It resets the shared offset
 * to 0, moves it past the rows received, and posts them as handler message 5, whose obj may be
 * null.
 */
package com.evvalia.activity.community;

import android.os.Message;

import java.util.List;

import com.evvalia.net.ShareManager;

class BlogDetailLoadThread extends Thread {

    final CommunityBlogDetailActivity activity;

    BlogDetailLoadThread(CommunityBlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no blog set, nothing is fetched and no message is sent.
        if (activity.blog != null) {
            activity.offset = 0;
            List dataList = ShareManager.getComments(activity.offset,
                    30, activity.blog.id);

            if (dataList != null) {
                activity.offset += dataList.size();
            }

            Message refreshMessage = Message.obtain(activity.handler,
                    5,
                    dataList);
            refreshMessage.sendToTarget();
        }
    }
}
