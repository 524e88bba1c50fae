/*
 * Handles the follow button on a row of the community user list. With no logged-in user from
 * ShareManager it opens the login activity and changes nothing. Otherwise it flips the row's
 * isAttentionUser flag, marks the clicked view selected to match, and starts a FollowThread with
 * the current user, the target user and the new state.
 */
package com.evvalia.fragments.community;

import android.view.View;

import com.sydatro.api.User;
import com.evvalia.activity.community.CommunityUserLoginActivity;
import com.evvalia.adapter.blog.FollowItemClickListener;
import com.evvalia.adapter.model.UserModel;
import com.evvalia.net.FollowThread;
import com.evvalia.net.ShareManager;

class AttentionClickListener implements FollowItemClickListener {
    final CommunityUserFragment fragment;

    AttentionClickListener(CommunityUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        UserModel userModel = (UserModel) fragment.userAdapter.getItem(position);

        // 判断当前的登录状态
        User user = ShareManager.getCurrentUser();
        // 需要登录
        if (null == user) {
            // 跳转登录
            fragment.openActivity(CommunityUserLoginActivity.class);
            return;
        }
        // 设置成相反的
        boolean isSelected = !userModel.user.isAttentionUser;
        // The flag is written into the adapter's own model before the thread starts, so the row
        // keeps the new state when the list is redrawn.
        userModel.user.isAttentionUser = isSelected;
        v.setSelected(isSelected);
        FollowThread followThread = new FollowThread(user, userModel.user, isSelected);
        followThread.start();
    }
}
