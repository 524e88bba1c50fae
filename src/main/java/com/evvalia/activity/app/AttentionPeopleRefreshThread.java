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
        this.listener.this$0.state = 0;
        List users = this.listener.this$0.user == null ? null : ShareManager.getUserFollows(this.listener.this$0.user.id, this.listener.this$0.state, 30);
        if (users != null) {
            this.listener.this$0.state += users.size();
        }
        this.listener.this$0.handler.sendEmptyMessage(2);
        Message.obtain(this.listener.this$0.handler, 1, users).sendToTarget();
    }
}
