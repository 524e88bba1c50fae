/*
 * Starts a new user search from offset 0 for up to 30 users and posts the list as message 1. It
 * then sets state to the count received, so 30 users leave it at 30 for the next page.
 */
package com.evvalia.activity.community;

import android.os.Message;

import java.util.List;

import com.evvalia.net.ShareManager;

class UserSearchRefreshThread extends Thread {

    final CommunityUserSearchActivity activity;

    UserSearchRefreshThread(CommunityUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoading();
        synchronized (activity.searchLock) {
            activity.state = 0;
            List dataList = ShareManager.searchUsers(activity.keyword,
                    activity.state, 30);

            if (dataList != null) {
                activity.state += dataList.size();
            }

            Message.obtain(activity.handler, 1, dataList)
                    .sendToTarget();
        }
        // searching is cleared and the indicator hidden only after the lock is released.
        activity.searching = false;
        activity.hideLoading();
    }
}
