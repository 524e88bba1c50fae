/*
 * Reloads the first page of followed users on a background thread: it resets the shared offset to
 * zero, fetches up to 30 users, advances the offset by the count, then sends message code 2 and
 * message code 1 carrying the list (or null) to the activity's handler.
 */
package com.evvalia.activity.app;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

class AttentionPeopleRefreshThread extends Thread {
    final UserRefreshListener listener;

    AttentionPeopleRefreshThread(UserRefreshListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Resetting first makes this request start at offset 0 and lets a later load-more continue
        // after this page.
        this.listener.activity.state = 0;
        List users = this.listener.activity.user == null ? null : ShareManager.getUserFollows(this.listener.activity.user.id, this.listener.activity.state, 30);
        if (users != null) {
            this.listener.activity.state += users.size();
        }
        this.listener.activity.handler.sendEmptyMessage(2);
        Message.obtain(this.listener.activity.handler, 1, users).sendToTarget();
    }
}
