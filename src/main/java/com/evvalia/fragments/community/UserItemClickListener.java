/*
 * Opens the profile screen for a tapped row of the community user list. The row's UserModel comes
 * from the fragment's adapter by position, and its user object travels in the Intent under the
 * "user_info" key, so the receiving side has to look up that same key.
 */
package com.evvalia.fragments.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.activity.community.CommunityUserInfoActivity;
import com.evvalia.adapter.model.UserModel;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityUserFragment fragment;

    UserItemClickListener(CommunityUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserModel userModel = (UserModel) fragment.userAdapter.getItem(position);
        // 点击某个item的消息
        Intent intent = new Intent(fragment.getActivity(), CommunityUserInfoActivity.class);
        // 传递被点击的用户信息
        intent.putExtra("user_info", userModel.user);
        fragment.startActivity(intent);
    }
}
