/*
 * Shows a pull-to-refresh list of users for the User passed in the "user_info" extra. onCreate
 * runs init, which creates the list view and adapter, then initViews, which attaches the item,
 * adapter and refresh listeners, and finally starts AttentionPeopleLoadThread once. Results come
 * back through onMessage: MSG_USERS_LOADED replaces the list, MSG_MORE_LOADED appends to it, and
 * both done codes end the refresh animation. The adapter and listView are shared between init and
 * the message handlers, so init must run before any message is handled.
 */
package com.evvalia.activity.app;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.sydatro.api.User;
import com.evvalia.activity.community.CommunityActivity;
import com.evvalia.adapter.blog.UserFollowAdapter;
import com.evvalia.adapter.model.UserModel;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class AttentionPeopleActivity extends CommunityActivity {
	
	/**
	 * Message codes switched on in onMessage; for codes 1 and 4, obj must be a List of User.
	 */
	private static final int MSG_USERS_LOADED = 1;
	private static final int MSG_REFRESH_DONE = 2;
	private static final int MSG_LOAD_MORE_DONE = 3;
	private static final int MSG_MORE_LOADED = 4;
	
	PullToRefreshListView listView = null;
	UserFollowAdapter adapter = null;
	
	User user = null;
	
	/**
	 * Ensures the load thread is started at most once per instance.
	 */
	boolean loadStarted = false;
	
	/**
	 * Clears before adding, so a null list leaves the view empty after the refresh.
	 */
	private void showUsers(List<User> users)
	{
		adapter.clearItems();

		if (users != null) {
			for (User user : users) {
				adapter.addItem(new UserModel(user));
			}
		
		}
		adapter.refresh();
	}
	/**
	 * A null or empty page changes nothing and skips the adapter refresh.
	 */
	private void appendUsers(List<User> users)
	{

		if (users == null) return;
		if (users.isEmpty()) return;
		
		for (User user : users) {
			adapter.addItem(new UserModel(user));
		}
		
		
		adapter.refresh();
	}
	
	@Override
	protected void init()
	{
		super.init();
		findClickableButton(R.id.back_button);
		
		listView = (PullToRefreshListView)findViewById(R.id.list_view);
        adapter = new UserFollowAdapter(AttentionPeopleActivity.this, listView.getRefreshableView());
        listView.setAdapter(adapter);
	}
	
	@Override
	protected void onMessage(Message msg)
	{
		super.onMessage(msg);
		switch (msg.what) {
		case MSG_USERS_LOADED:
		{
			if (msg.obj != null)
			{
				// Unchecked cast; a payload of another type fails only when its elements are read.
				showUsers((List<User>)msg.obj);
			}
		}
		break;
		// Both only end the pull-to-refresh animation; the page itself comes in its own message.
		case MSG_REFRESH_DONE:
		{
			if (listView != null) {
				listView.onRefreshComplete();
			}	

		
		}
		break;
		case MSG_LOAD_MORE_DONE:
		{
			if (listView != null) {
				listView.onRefreshComplete();
			}	
		}
		break;
		case MSG_MORE_LOADED:
		{
			if (msg.obj != null)
			{
				appendUsers((List<User>)msg.obj);
			}
			
		}
		break;
		default:
			break;
		}
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
		
		listView.setOnItemClickListener(new UserItemClickListener(AttentionPeopleActivity.this));
		adapter.setClickListener(new UserListCallback(AttentionPeopleActivity.this));
		listView.setOnRefreshListener(new UserRefreshListener(AttentionPeopleActivity.this));
	
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_people_activity_view);
		if (getIntent() != null) {
			user = getIntent().getParcelableExtra("user_info");
		}
		init();
		initViews();
		// Without a user from the intent, nothing is loaded and the list stays empty.
		if (!loadStarted && user != null) {
			loadStarted = true;
			new AttentionPeopleLoadThread(AttentionPeopleActivity.this).start();
						
		}
	}

}
