/*
 * Toggles following for a user in the list. Without a signed-in user it opens the login screen;
 * otherwise it flips the row's follow flag, starts a FollowThread with the new value and refreshes
 * that row.
 */
package com.evvalia.activity.app;

import android.view.View;

import com.sydatro.api.User;
import com.evvalia.activity.community.CommunityUserLoginActivity;
import com.evvalia.adapter.blog.FollowItemClickListener;
import com.evvalia.adapter.model.UserModel;
import com.evvalia.net.FollowThread;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class UserListCallback implements FollowItemClickListener {
    final AttentionPeopleActivity activity;

    UserListCallback(AttentionPeopleActivity activity) {
        this.activity = activity;
    }

    @Override // com.evvalia.adapter.blog.FollowItemClickListener
    public void onItemClick(View view, int position) {
        // Unlike the row-click listener, this position is used on the adapter directly, with no
        // header offset.
        UserModel model = (UserModel) this.activity.adapter.getItem(position);
        User attentionUser = model.user;
        User currentUser = ShareManager.getCurrentUser();
        if (currentUser == null) {
            this.activity.openActivity(CommunityUserLoginActivity.class);
            return;
        }
        // When the row is the current user and is not yet followed, only a tip is shown;
        // unfollowing one's own row still passes through.
        if (attentionUser != null && attentionUser.id == currentUser.id && !model.user.isAttentionUser) {
            Logger.showSingleToast(this.activity, this.activity.getString(R.string.user_list_attention_tips));
            return;
        }
        // The flag flips before the thread starts, so the refreshed row shows the new state
        // without waiting for FollowThread.
        model.user.isAttentionUser = !model.user.isAttentionUser;
        new FollowThread(currentUser, attentionUser, model.user.isAttentionUser).start();
        this.activity.adapter.refreshItem(position);
    }
}
