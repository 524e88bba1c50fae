/*
 * Opens the profile of a user tapped in the search list, passing the whole user object as
 * user_info.
 */
package com.evvalia.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydatro.api.User;
import com.evvalia.adapter.model.UserModel;

class UserSearchItemClickListener implements AdapterView.OnItemClickListener {

    final CommunityUserSearchActivity activity;

    UserSearchItemClickListener(CommunityUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // ListView positions count header rows, so the header count is subtracted to get the
        // adapter index. For example, position 3 with one header reads item 2.
        int index = position
                - ((ListView) activity.listView.getRefreshableView())
                        .getHeaderViewsCount();
        UserModel model = (UserModel) activity.adapter.getItem(index);
        User user = model.user;
        Intent intent = new Intent(activity, CommunityUserInfoActivity.class);
        intent.putExtra("user_info", user);
        activity.startActivity(intent);
    }
}
