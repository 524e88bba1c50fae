/*
 * Fetches the next page of up to 30 followed users on a background thread, starting at the
 * activity's running offset, then sends message code 3 and message code 4 carrying the list (or
 * null) to the activity's handler.
 */
package com.evvalia.activity.app;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

class AttentionPeopleLoadMoreThread extends Thread {
    final UserRefreshListener listener;

    AttentionPeopleLoadMoreThread(UserRefreshListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        List users = this.listener.activity.user == null ? null : ShareManager.getUserFollows(this.listener.activity.user.id, this.listener.activity.state, 30);
        if (users != null) {
            // Advancing the offset by the returned count lets the next pull-up continue where this
            // page ended; a null result leaves the offset unchanged.
            this.listener.activity.state += users.size();
        }
        this.listener.activity.handler.sendEmptyMessage(3);
        Message.obtain(this.listener.activity.handler, 4, users).sendToTarget();
    }
}
