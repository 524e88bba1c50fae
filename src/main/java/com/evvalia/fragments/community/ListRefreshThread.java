/*
 * Background thread that reloads the first page of users for CommunityUserFragment. It sends 4112
 * before loading and 4113 afterwards, and posts the list as 4098 only when loadFirstPage returns
 * without throwing.
 */
package com.evvalia.fragments.community;

import android.os.Message;

import java.util.List;

class ListRefreshThread extends Thread {
    final CommunityUserFragment fragment;

    ListRefreshThread(CommunityUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 显示刷新动画
        fragment.handler.sendEmptyMessage(4112);
        // Because 4113 is sent from finally, a failed load still stops the refresh animation that
        // 4112 started.
        try {
            // 加载第一页
            List list = fragment.loadFirstPage();
            // 发送加载消息
            Message.obtain(fragment.handler, 4098, list).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 停止刷新动画
            fragment.handler.sendEmptyMessage(4113);
        }
    }
}
