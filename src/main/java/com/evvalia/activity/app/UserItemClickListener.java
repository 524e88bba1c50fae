/*
 * Opens a user's community profile when a row in the followed-users list is tapped, passing that
 * row's User as the user_info extra.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydatro.api.User;
import com.evvalia.activity.community.CommunityUserInfoActivity;
import com.evvalia.adapter.model.UserModel;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final AttentionPeopleActivity activity;

    UserItemClickListener(AttentionPeopleActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list's click position counts header views, so they are subtracted before the adapter
        // is indexed; with one header, a tap at position 3 reads adapter item 2.
        int realPosition = position - ((ListView) this.activity.listView.getRefreshableView()).getHeaderViewsCount();
        UserModel model = (UserModel) this.activity.adapter.getItem(realPosition);
        User userInfo = model.user;
        Intent intent = new Intent(this.activity, CommunityUserInfoActivity.class);
        intent.putExtra("user_info", userInfo);
        this.activity.startActivity(intent);
    }
}
