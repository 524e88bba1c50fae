/*
 * Calls the fragment's loadFirstPage on a background thread and posts the list, which may be null,
 * as message 4098 so the fragment replaces its items.
 */
package com.evvalia.fragments.community;

import android.os.Message;

import com.sydatro.api.User;

import java.util.List;

class UserReloadThread extends Thread {
    final UserRefreshListener userRefreshListener;

    UserReloadThread(UserRefreshListener refreshListener) {
        this.userRefreshListener = refreshListener;
    }

    @Override
    public void run() {
        List<User> users = this.userRefreshListener.userFragment.loadFirstPage();
        Message.obtain(this.userRefreshListener.userFragment.handler, 4098, users).sendToTarget();
    }
}
