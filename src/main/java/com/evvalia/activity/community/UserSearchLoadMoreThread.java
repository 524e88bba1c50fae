/*
 * Appends the next page of up to 30 users matching the keyword. It uses the activity's state as
 * the start offset and advances it by the number of users returned.
 */
package com.evvalia.activity.community;

import android.os.Message;

import java.util.List;

import com.evvalia.net.ShareManager;

class UserSearchLoadMoreThread extends Thread {

    final UserSearchRefreshListener listener;

    UserSearchLoadMoreThread(UserSearchRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Holding searchLock keeps this from interleaving with a new search, which resets state to
        // 0 under the same lock.
        synchronized (listener.activity.searchLock) {
            List dataList = ShareManager.searchUsers(listener.activity.keyword,
                    listener.activity.state, 30);

            if (dataList != null) {
                listener.activity.state += dataList.size();
            }

            listener.activity.handler.sendEmptyMessage(3);
            Message.obtain(listener.activity.handler, 4, dataList)
                    .sendToTarget();
        }
    }
}
