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
        List users = this.listener.this$0.user == null ? null : ShareManager.getUserFollows(this.listener.this$0.user.id, this.listener.this$0.state, 30);
        if (users != null) {
            this.listener.this$0.state += users.size();
        }
        this.listener.this$0.handler.sendEmptyMessage(3);
        Message.obtain(this.listener.this$0.handler, 4, users).sendToTarget();
    }
}
