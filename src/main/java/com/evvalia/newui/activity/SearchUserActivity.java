/*
 * Lets the user search other users by keyword, page through the results with pull-up, open a
 * profile from a row and follow or unfollow from a row button. A search worker fetches 30 users
 * from offset 0, and a load-more worker fetches 30 from the inherited offset mCurrentPosition.
 * Both post their list to mHandler, where handleMessage replaces or appends adapter rows. The
 * fetches run without a lock; only the offset and mSearchGeneration are read and written under the
 * activity's monitor. A load-more page is posted only if no search has delivered since the
 * load-more began.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class SearchUserActivity extends CommunityActivity {
	/**
	 * Codes the workers post to mHandler and handleMessage dispatches on.
	 */
	private static final int MSG_SEARCH_USER_FINISH                 = 1;
	private static final int MSG_REFRESH_LISTVIEW_STOP_REFRESH      = 2; 
	private static final int MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE    = 3;
	private static final int MSG_ADD_SEARCH_USER_LIST			    = 4;
	
	private EditText mSearchEditText = null;
	private String mSearchKey = null;
	private UserSingleAdapter mAdapter = null;
	
	private PullToRefreshListView mUserListView = null;
	/**
	 * Set on the click and cleared by the worker after posting, so a tap during a running search
	 * is ignored.
	 */
	private boolean mIsSearching = false;
	/**
	 * Bumped, under the activity lock, each time a full search delivers; load-more pages from an
	 * older value are dropped.
	 */
	private int mSearchGeneration = 0;
	
	@Override
	protected void handleMessage(Message msg){
		super.handleMessage(msg);
		// A null list from a failed fetch is skipped, so the current rows remain.
		switch (msg.what) {
		case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
			mUserListView.onRefreshComplete();
			break;
		case MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE:
			mUserListView.onRefreshComplete();
			break;
		case MSG_ADD_SEARCH_USER_LIST:
			if(msg.obj != null){
				addUserList((List<User>) msg.obj);
			}
			break;
		case MSG_SEARCH_USER_FINISH:
			if(msg.obj != null){
				updateUserList((List<User>) msg.obj);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user_layout);
		setupViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		findButtonAndSetListenerThis(R.id.back_button);
		findButtonAndSetListenerThis(R.id.activity_search_user_search_button);
		
		mSearchEditText = this.findEditView(R.id.activity_search_user_search_edittext);
		mUserListView  = (PullToRefreshListView) findViewById(R.id.activity_search_user_user_listview);
		mAdapter = new UserSingleAdapter(this, mUserListView.getRefreshableView());
		mUserListView.setAdapter(mAdapter);
		
	}
	

	@Override
	protected void setListeners() {
		super.setListeners();
		this.mUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's header rows count toward position, so they are subtracted to get the
				// adapter index; with one header, tapped position 3 is adapter item 2.
				int footerViewsCount = ((ListView)mUserListView.getRefreshableView()).getHeaderViewsCount();
				int positionWithoutHeaderView = position - footerViewsCount;
				UserAttentionNode node = (UserAttentionNode)mAdapter.getItem(positionWithoutHeaderView);		
				User user = node.user;
				Intent intent = new Intent(SearchUserActivity.this, UserInfoActivity.class);
				intent.putExtra("user_info", user);
				SearchUserActivity.this.startActivity(intent);
			}
		});
		
		mUserListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(){
					@Override
					public void run(){
						// Fetches the next 30 users from mCurrentPosition. The offset only moves
						// forward when a list is returned, and a page from an older search is dropped.
						int generation;
						int offset;
						// The generation and the offset are captured together so the result can be
						// checked against them later.
						synchronized(SearchUserActivity.this){
							generation = mSearchGeneration;
							offset = mCurrentPosition;
						}
						// The fetch runs outside the lock, so a search can deliver while it is in
						// flight.
						List<User> userList = SnsApiManager.searchUser(mSearchKey, offset, 30);
						// Sent whatever the result, so the pull-up spinner always ends.
						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE);
						synchronized(SearchUserActivity.this){
							// If a search delivered in between, mSearchGeneration has moved on and
							// this page, fetched at the old offset, is dropped without touching
							// mCurrentPosition. Example: the load-more captures generation 2, a
							// search bumps it to 3, and the page is discarded.
							if(generation == mSearchGeneration){
								if(userList != null){
									mCurrentPosition += userList.size();
								}
								Message.obtain(mHandler, MSG_ADD_SEARCH_USER_LIST, userList).sendToTarget();
							}
						}
					}
				}.start();
			}
			
		});
		
		this.mAdapter.setOnClickAttentionFriendButtonListener(new UserSingleAdapter.OnClickAttentionFriendButtonListener() {
			@Override
			public void onClickAddFriendButton(View view, int position) {
				UserAttentionNode node = (UserAttentionNode)mAdapter.getItem(position);
				User otherUser = node.user;
				User loginUser = SnsApiManager.getLoginUser();
				if(loginUser == null){
					gotoActivity(UserLoginActivity.class);
				}
				else{
					// The toast is shown only when the row is the login user and is not already
					// followed; in every other case the follow flag is toggled.
					if(otherUser != null && otherUser.id == loginUser.id && !node.user.isAttentionUser){
						TLog.Toast(SearchUserActivity.this, SearchUserActivity.this.getString(R.string.can_not_attention_self));
					}
					else{
						// The flag flips locally first, then AttentionPeopleThread sends the new
						// state and the row is redrawn without waiting for the server.
						node.user.isAttentionUser = !node.user.isAttentionUser;
						new SnsApiManager.AttentionPeopleThread(loginUser, otherUser, node.user.isAttentionUser).start();
						mAdapter.updateAtPosition(position);
					}
				}
			}
		});
	}

	private void onClickSearchButton(){
		mSearchKey = mSearchEditText.getText().toString();
		if(mSearchKey != null && mSearchKey.length() != 0){
			hiddenKeyBoard();
			if(mIsSearching == false){
				mIsSearching = true;
				new Thread(){
					@Override
					public void run(){
						sendShowWaitDialogMessage();
						// The offset is reset under the activity lock together with the new
						// generation, so any load-more page still running is dropped.
						List<User> userList = SnsApiManager.searchUser(mSearchKey, 0, 30);
						synchronized(SearchUserActivity.this){
							mSearchGeneration++;
							mCurrentPosition = 0;
							if(userList != null){
								mCurrentPosition += userList.size();
							}
							// Posting inside the lock queues this page ahead of any load-more page
							// that checks the new generation afterwards.
							Message.obtain(mHandler, MSG_SEARCH_USER_FINISH, userList).sendToTarget();
						}
						mIsSearching = false;
						sendHiddenWaitDialogMessage();
					}
				}.start();
			}
		}
		else{
			TLog.Toast(this, this.getString(R.string.search_key_word_must_be_not_empty));
		}
	}
	
	private void updateUserList(List<User> userList){
		// A search replaces every row, while addUserList appends.
		mAdapter.clear();
		if(userList != null){
			for(User u : userList){
				mAdapter.addItem(new UserAttentionNode(u));
			}
		}
		mAdapter.refresh();
	}
	
	private void addUserList(List<User> userList){
		// An empty page adds nothing and skips the refresh.
		if(userList == null || userList.isEmpty() == true){
			return;
		}
		
		for(User u : userList){
			mAdapter.addItem(new UserAttentionNode(u));
		}
		mAdapter.refresh();
	}
		
	private void hiddenKeyBoard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			finish();
		break;
		case R.id.activity_search_user_search_button:
			onClickSearchButton();
		break;
		}
	}
}
