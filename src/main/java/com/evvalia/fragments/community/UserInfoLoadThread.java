/*
 * Background thread that fetches three counts for the fragment's user through ShareManager, one
 * after another: posts, follows, then fans. Each count is written to a field of the fragment from
 * this thread. It is also sent to the fragment's handler as arg1 of message 1, 2 or 3, so the
 * screen can update each number as soon as it arrives.
 */
package com.evvalia.fragments.community;

import android.os.Message;

import com.evvalia.net.ShareManager;

class UserInfoLoadThread extends Thread {
    final CommunityUserInfoFragment fragment;
    UserInfoLoadThread(CommunityUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 这里获取三个参数
        // 获取博的相关信息
        fragment.blogCount = ShareManager.getPostCountByUser(fragment.user.id);
        // 发送加载
        Message.obtain(fragment.handler, 1, fragment.blogCount, 0)
                .sendToTarget();
        // 获取关注的相关信息
        fragment.attentionCount = ShareManager.getFollowCount(fragment.user.id);
        // 发送加载
        Message.obtain(fragment.handler, 2, fragment.attentionCount, 0)
                .sendToTarget();
        // 获取粉丝的相关信息
        fragment.fansCount = ShareManager.getFansCount(fragment.user.id);
        // 发送加载
        Message.obtain(fragment.handler, 3, fragment.fansCount, 0)
                .sendToTarget();
    }

}
