/*
 * Background thread that fetches the next page of users through the fragment held by the
 * UserRefreshListener. It hands the list to that fragment's handler as message 4097, so the list
 * is applied on the handler's thread.
 */
package com.evvalia.fragments.community;

import android.os.Message;

import java.util.List;

class ListLoadThread extends Thread {
    
    final UserRefreshListener fragment;

    ListLoadThread(UserRefreshListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List list = fragment.userFragment.loadNextPage();
        // 发送加载消息
        Message.obtain(fragment.userFragment.handler, 4097, list).sendToTarget();
    }
}
