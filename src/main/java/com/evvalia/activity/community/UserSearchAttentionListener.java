/*
 * Toggles following of a user from the user search list. It first requires a login and blocks
 * following oneself, then sends the new state in a FollowThread and redraws the row.
 */
package com.evvalia.activity.community;

import android.view.View;

import com.sydatro.api.User;
import com.evvalia.adapter.blog.FollowItemClickListener;
import com.evvalia.adapter.model.UserModel;
import com.evvalia.net.FollowThread;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class UserSearchAttentionListener implements FollowItemClickListener {

    final CommunityUserSearchActivity activity;

    UserSearchAttentionListener(CommunityUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        UserModel model = (UserModel) activity.adapter.getItem(position);
        User blogOwner = model.user;
        User user = ShareManager.getCurrentUser();

        if (user == null) {
            activity.openActivity(CommunityUserLoginActivity.class);
        } else if (blogOwner != null && blogOwner.id == user.id && !model.user.isAttentionUser) {
            Logger.showSingleToast(activity, activity.getString(R.string.can_not_attention_self));
        } else {
            // The model flag flips before the thread starts, so the refreshed row shows the new
            // state and FollowThread receives it. For example, false becomes true and a follow is
            // sent.
            model.user.isAttentionUser = !model.user.isAttentionUser;
            new FollowThread(user, blogOwner, model.user.isAttentionUser).start();
            activity.adapter.refreshItem(position);
        }
    }
}
