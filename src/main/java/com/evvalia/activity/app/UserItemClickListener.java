package com.evvalia.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydatro.api.User;
import com.evvalia.activity.community.CommunityUserInfoActivity;
import com.evvalia.adapter.model.UserModel;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final AttentionPeopleActivity this$0;

    UserItemClickListener(AttentionPeopleActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int realPosition = position - ((ListView) this.this$0.listView.getRefreshableView()).getHeaderViewsCount();
        UserModel model = (UserModel) this.this$0.adapter.getItem(realPosition);
        User userInfo = model.user;
        Intent intent = new Intent(this.this$0, CommunityUserInfoActivity.class);
        intent.putExtra("user_info", userInfo);
        this.this$0.startActivity(intent);
    }
}
