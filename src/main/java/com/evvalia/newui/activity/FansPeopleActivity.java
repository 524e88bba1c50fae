/*
 * Lists the fans of one user in a pull-to-refresh list and lets the viewer follow or unfollow each
 * one. Background threads call ShareManager.getUserFans for a page of 30 starting at the offset
 * state, advance state by the number returned, and post the list to handler. onMessage then
 * replaces the adapter's items on the first load or a pull-down, or appends them on a pull-up.
 * Tapping a row opens that user's profile, and the follow control flips the row's flag and passes
 * the change to FollowThread.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydatro.api.User;
import com.evvalia.activity.community.CommunityActivity;
import com.evvalia.activity.community.CommunityUserInfoActivity;
import com.evvalia.activity.community.CommunityUserLoginActivity;
import com.evvalia.adapter.blog.FollowItemClickListener;
import com.evvalia.adapter.blog.UserFollowAdapter;
import com.evvalia.adapter.model.UserModel;
import com.evvalia.net.FollowThread;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.util.Logger;
import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

/**
 * Shows the fans of the user passed in the "user_info" extra, 30 per page; pull down reloads from
 * offset 0 and pull up appends from state.
 */
public class FansPeopleActivity extends CommunityActivity{
	/**
	 * Codes posted by the loader threads: MSG_GET_FANS_PEOPLE replaces the list,
	 * MSG_ADD_FANS_PEOPLE appends to it, and the two stop codes end the pull animation.
	 */
	private final static int MSG_GET_FANS_PEOPLE = 1;
	private final static int MSG_REFRESH_LISTVIEW_STOP_REFRESH = 2;
	private final static int MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE = 3;
	private final static int MSG_ADD_FANS_PEOPLE = 4;
	
	private PullToRefreshListView mFansListView = null;
	private UserFollowAdapter mAdapter = null;
	
	private User mUserInfo = null;
	/**
	 * Set only around the first load in onCreate; the pull listeners neither check nor set it.
	 */
	private boolean mIsLoadding = false;
	
	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		
		switch (msg.what) {
		case MSG_GET_FANS_PEOPLE:
			// A null result, as from a failed fetch, skips updateListView, so the rows shown
			// before stay in place.
			if (null != msg.obj) {
				updateListView((List<User>)msg.obj);
			}
			break;
			
		// The loaders send the stop codes before the data message, so the spinner stops before the
		// rows change.
		case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
			if (mFansListView != null) {
				mFansListView.onRefreshComplete();
			}
			break;
			
		case MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE:
			if (mFansListView != null) {
				mFansListView.onRefreshComplete();
			}
			break;
			
		case MSG_ADD_FANS_PEOPLE:
			addListView((List<User>)msg.obj);
			break;
			
		default:
			break;
		}
	}
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fans_people_layout);
		
		Intent intent = getIntent();
		if (intent != null) {
			mUserInfo = intent.getParcelableExtra("user_info");
		}
		
		init();
		initViews();
		
		// Without a "user_info" extra nothing is fetched, here or by the pull listeners.
		if (!mIsLoadding && null != mUserInfo) {
			mIsLoadding = true;
			
			new Thread() {
				public void run() {
					showWaitDialog();
					
					// state is the paging offset. It restarts at 0 here and grows by each page's
					// size, so a first page of 30 leaves it at 30 for the next pull-up.
					state = 0;
					List<User> users = ShareManager.getUserFans(mUserInfo.id, state, 30);
					if (null != users) {
						state += users.size();
					}
					
					Message.obtain(handler, MSG_GET_FANS_PEOPLE, users).sendToTarget();
					
					mIsLoadding = false;
					hideWaitDialog();
				};
			}.start();
		}
	};
	
	protected void init() {
		super.init();
		
		findClickableButton(R.id.back_button);
		mFansListView = (PullToRefreshListView) findViewById(R.id.activity_fans_people_listview);
		mAdapter = new UserFollowAdapter(this, mFansListView.getRefreshableView());
		mFansListView.setAdapter(mAdapter);
	};
	
	private void updateListView(List<User> users) {
		// Clearing first makes this a full replace of the rows.
		mAdapter.clearItems();
		
		if (null != users) {
			UserModel node = null;
			for (User user : users) {
				node = new UserModel(user);
				mAdapter.addItem(node);
			}
		}
		
		mAdapter.refresh();
	}
	
	private void addListView(List<User> users) {
		// A null or empty page adds nothing and skips the refresh, leaving the rows as they were.
		if (users == null || users.isEmpty()) {
			return;
		}
		
		UserModel node = null;
		for (User user : users) {
			node = new UserModel(user);
			mAdapter.addItem(node);
		}
		
		mAdapter.refresh();
	}
	
	protected void initViews() {
		super.initViews();
		
		mFansListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list puts its header rows before the data, so the position
				// is shifted back by their count; with one header, tapping row 1 reads item 0.
				position = position - ((ListView)mFansListView.getRefreshableView()).getHeaderViewsCount();
				
				UserModel node = (UserModel)mAdapter.getItem(position);
				User user = node.user;
				
				Intent intent = new Intent(FansPeopleActivity.this, CommunityUserInfoActivity.class);
				intent.putExtra("user_info", user);
				FansPeopleActivity.this.startActivity(intent);
			}
		});
		
		mAdapter.setClickListener(new FollowItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				UserModel node = (UserModel)mAdapter.getItem(position);
				User user = node.user;
				
				User loginUser = ShareManager.getCurrentUser();
				if (loginUser == null) {
					// 当前没有登录
					openActivity(CommunityUserLoginActivity.class);
					return;
				}
				
				// 判断是否自己，不能关注自己
				if (user != null && 
					user.id == loginUser.id &&
					node.user.isAttentionUser == false) {
					// 如果是自己并且当前未关注，提示不能关注自己
					Logger.showSingleToast(FansPeopleActivity.this,
					FansPeopleActivity.this.getString(R.string.can_not_attention_self));
					return;
				}
				
				// Only following oneself is blocked, so one's own entry that is already marked
				// followed can still be unfollowed. The flag is flipped first and its new value is
				// passed as the wanted state: true follows, false unfollows. refreshItem then
				// redraws only this row.
				node.user.isAttentionUser = !node.user.isAttentionUser;
				new FollowThread(loginUser,
														user,
														node.user.isAttentionUser).start();
				
				mAdapter.refreshItem(position);
			}
		});
		
		mFansListView.setOnRefreshListener(new PullRefreshListener() {
			@Override
			public void onPullDown(
					PullToRefreshBase refreshView) {
				
				new Thread() {
					public void run() {
						// A pull-down restarts paging at offset 0, and its result replaces the
						// list.
						state = 0;
						List<User> users = mUserInfo == null ? null : ShareManager.getUserFans(mUserInfo.id ,state, 30);
						if (users != null) {
							state += users.size();
						}
						handler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_REFRESH);
						Message.obtain(handler, MSG_GET_FANS_PEOPLE, users).sendToTarget();
					}
				}.start();
			}

			@Override
			public void onPullUp(
					PullToRefreshBase refreshView) {
				new Thread() {
					public void run() {
						// A pull-up continues from the current state and advances it by the count
						// returned, so 30 followed by 12 more gives 42.
						List<User> users = mUserInfo == null ? null : ShareManager.getUserFans(mUserInfo.id ,state, 30);
						if (users != null) {
							state += users.size();
						}
						
						handler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE);
						Message.obtain(handler, MSG_ADD_FANS_PEOPLE, users).sendToTarget();
					}
				}.start();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
			
		default:
			break;
		}
	}
}
