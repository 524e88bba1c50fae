package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydatro.api.User;
import com.evvalia.community.SnsApiManager;
import com.evvalia.newui.activity.adapter.UserSingleAdapter;
import com.evvalia.newui.activity.adapter.node.UserAttentionNode;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

/**
 * Shows the fans of the user passed in the "user_info" extra, 30 per page; pull down reloads from
 * offset 0 and pull up appends from mCurrentPosition.
 */
public class FansPeopleActivity extends CommunityActivity{
	private final static int MSG_GET_FANS_PEOPLE = 1;
	private final static int MSG_REFRESH_LISTVIEW_STOP_REFRESH = 2;
	private final static int MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE = 3;
	private final static int MSG_ADD_FANS_PEOPLE = 4;
	
	private PullToRefreshListView mFansListView = null;
	private UserSingleAdapter mAdapter = null;
	
	private User mUserInfo = null;
	private boolean mIsLoadding = false;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case MSG_GET_FANS_PEOPLE:
			if (null != msg.obj) {
				// Replaces the whole list; a null result leaves the previous rows untouched
				// because the clear happens only inside updateListView.
				updateListView((List<User>)msg.obj);
			}
			break;
			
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
			// Appends a page; null or empty pages are ignored by addListView, so the list never
			// shrinks on load-more.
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
		
		setupViews();
		setListeners();
		
		// Without a "user_info" extra nothing is fetched, and the pull listeners would then
		// dereference a null mUserInfo.
		if (!mIsLoadding && null != mUserInfo) {
			mIsLoadding = true;
			
			new Thread() {
				public void run() {
					sendShowWaitDialogMessage();
					
					// The offset is reset before the first page so later pull-ups continue after
					// the rows shown, e.g. 30 rows loaded gives the next request offset 30.
					mCurrentPosition = 0;
					List<User> users = SnsApiManager.getFansPeople(mUserInfo.id, mCurrentPosition, 30);
					if (null != users) {
						mCurrentPosition += users.size();
					}
					
					Message.obtain(mHandler, MSG_GET_FANS_PEOPLE, users).sendToTarget();
					
					// Cleared on the worker thread right after posting the result, so the flag
					// only guards against a second start inside onCreate.
					mIsLoadding = false;
					sendHiddenWaitDialogMessage();
				};
			}.start();
		}
	};
	
	protected void setupViews() {
		super.setupViews();
		
		findButtonAndSetListenerThis(R.id.back_button);
		mFansListView = (PullToRefreshListView) findViewById(R.id.activity_fans_people_listview);
		// The adapter is bound to the inner ListView so it can reach rows for per-position
		// updates.
		mAdapter = new UserSingleAdapter(this, mFansListView.getRefreshableView());
		mFansListView.setAdapter(mAdapter);
	};
	
	private void updateListView(List<User> users) {
		mAdapter.clear();
		
		if (null != users) {
			UserAttentionNode node = null;
			for (User user : users) {
				node = new UserAttentionNode(user);
				mAdapter.addItem(node);
			}
		}
		
		mAdapter.refresh();
	}
	
	private void addListView(List<User> users) {
		if (users == null || users.isEmpty()) {
			return;
		}
		
		UserAttentionNode node = null;
		for (User user : users) {
			node = new UserAttentionNode(user);
			mAdapter.addItem(node);
		}
		
		mAdapter.refresh();
	}
	
	protected void setListeners() {
		super.setListeners();
		
		mFansListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions include list header rows; subtracting the header count turns
				// them into adapter indices, e.g. position 1 with one header is item 0.
				position = position - ((ListView)mFansListView.getRefreshableView()).getHeaderViewsCount();
				
				UserAttentionNode node = (UserAttentionNode)mAdapter.getItem(position);
				User user = node.user;
				
				Intent intent = new Intent(FansPeopleActivity.this, UserInfoActivity.class);
				intent.putExtra("user_info", user);
				FansPeopleActivity.this.startActivity(intent);
			}
		});
		
		mAdapter.setOnClickAttentionFriendButtonListener(new UserSingleAdapter.OnClickAttentionFriendButtonListener() {

			@Override
			public void onClickAddFriendButton(View view, int position) {
				UserAttentionNode node = (UserAttentionNode)mAdapter.getItem(position);
				User user = node.user;
				
				User loginUser = SnsApiManager.getLoginUser();
				if (loginUser == null) {
					// 当前没有登录
					gotoActivity(UserLoginActivity.class);
					return;
				}
				
				// 判断是否自己，不能关注自己
				if (user != null && 
					user.id == loginUser.id &&
					node.user.isAttentionUser == false) {
					// 如果是自己并且当前未关注，提示不能关注自己
					TLog.Toast(FansPeopleActivity.this,
					FansPeopleActivity.this.getString(R.string.can_not_attention_self));
					return;
				}
				
				// The flag is flipped locally before the request thread runs, so the row updates
				// at once whatever the server answers.
				node.user.isAttentionUser = !node.user.isAttentionUser;
				new SnsApiManager.AttentionPeopleThread(loginUser,
														user,
														node.user.isAttentionUser).start();
				
				mAdapter.updateAtPosition(position);
			}
		});
		
		mFansListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				new Thread() {
					public void run() {
						// A pull-down restarts paging from zero, and the result replaces the list
						// rather than appending.
						mCurrentPosition = 0;
						List<User> users = SnsApiManager.getFansPeople(mUserInfo.id ,mCurrentPosition, 30);
						if (users != null) {
							mCurrentPosition += users.size();
						}
						// The stop-refresh message is queued before the data message, so the
						// spinner ends first and the new rows follow on the same handler.
						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_REFRESH);
						Message.obtain(mHandler, MSG_GET_FANS_PEOPLE, users).sendToTarget();
					}
				}.start();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Thread() {
					public void run() {
						// Load-more uses the running offset; if a fetch returns null the offset
						// stays put and the same page is asked for next time.
						List<User> users = SnsApiManager.getFansPeople(mUserInfo.id ,mCurrentPosition, 30);
						if (users != null) {
							mCurrentPosition += users.size();
						}
						
						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE);
						Message.obtain(mHandler, MSG_ADD_FANS_PEOPLE, users).sendToTarget();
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
