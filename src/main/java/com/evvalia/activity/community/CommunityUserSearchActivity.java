/*
 * Searches community users by keyword and lists them in a pull-to-refresh list backed by a
 * UserFollowAdapter. The search button reads the keyword, hides the keyboard and starts a
 * UserSearchRefreshThread unless the searching flag is set. Results arrive on the handler either
 * as a full replacement or as an appended page. Separate messages end the pull animation. Item
 * clicks, pulls and the adapter's follow buttons go to listener objects created in initViews.
 */
package com.evvalia.activity.community;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sydatro.api.User;
import com.evvalia.adapter.blog.UserFollowAdapter;
import com.evvalia.adapter.model.UserModel;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.List;

public class CommunityUserSearchActivity extends CommunityActivity {

	private final static int MSG_SEARCH_RESULT = 1;
	private final static int MSG_STOP_REFRESH = 2;
	private final static int MSG_STOP_LOAD_MORE = 3;
	private final static int MSG_APPEND_RESULT = 4;
	private EditText keywordInput = null;
	/**
	 * This is visible to other classes in this package and holds the keyword from the last
	 * accepted search.
	 */
	String keyword = null;
	PullToRefreshListView listView = null;
	UserFollowAdapter adapter = null;
	/**
	 * Blocks a second search thread from starting; search only ever sets this flag.
	 */
	boolean searching = false;
	/**
	 * Held by the search threads for a whole page request, so a search and a load-more never
	 * interleave their offset updates and pages.
	 */
	final Object searchLock = new Object();
	
	private void showSearchResults(List<User> users){
		// The list is cleared first so a new search never mixes with earlier results. A null or
		// empty list leaves it empty and shows the no-result tip.
		adapter.clearItems();
		
		if(users != null && users.size() > 0){
			for(User u : users){
				adapter.addItem(new UserModel(u));
			}
			
		} else {// 提示没找到人
			Logger.showSingleToast(this, getString(R.string.user_search_none_result_tip));
		}
		
		adapter.refresh();
	}
	
	private void appendResults(List<User> users){
		
		// An empty page changes nothing and skips the refresh.
		if(users != null && !users.isEmpty()){
			for(User u : users){
				adapter.addItem(new UserModel(u));
			}
			adapter.refresh();
		}
	}
	
	private void search(){
		keyword = keywordInput.getText().toString();
		// An empty keyword shows a tip and starts nothing; the previous results remain.
		if(keyword == null || keyword.length() == 0){
			Logger.showSingleToast(this, getString(R.string.user_search_empty_tip));
			return;
		}
		
		hideKeyboard();
		
		// A press during a running search still updates keyword and hides the keyboard, but starts
		// no thread.
		if(searching == false){
			searching = true;
			UserSearchRefreshThread rt = new UserSearchRefreshThread(this);
			rt.start();
		}
	}
	
	private void hideKeyboard(){
		InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
	}
	
	@Override
	protected void init() {
		super.init();
		
		findClickableButton(R.id.btn_back);
		findClickableButton(R.id.btn_user_search);
		keywordInput = findEditText(R.id.input_user_search_keyword);
		listView = (PullToRefreshListView)findViewById(R.id.user_search_listview);
		adapter = new UserFollowAdapter(this, listView.getRefreshableView());
		listView.setAdapter(adapter);
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		
		switch(msg.what){
		case MSG_SEARCH_RESULT:
			// A null result only shows the tip and keeps the current list. An empty list instead
			// clears it in showSearchResults.
			if(msg.obj != null){
				List<User> users = (List<User>)msg.obj;
				showSearchResults(users);
			} else {
				Logger.showSingleToast(this, getString(R.string.user_search_none_result_tip));
			}
			break;
		// Refresh and load-more both end the same pull animation.
		case MSG_STOP_REFRESH:
			listView.onRefreshComplete();
			break;
		case MSG_STOP_LOAD_MORE:
			listView.onRefreshComplete();
			break;
		case MSG_APPEND_RESULT:
			if(msg.obj != null){
				appendResults((List<User>)msg.obj);
			}
			break;
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		listView.setOnItemClickListener(new UserSearchItemClickListener(this));
		listView.setOnRefreshListener(new UserSearchRefreshListener(this));
		adapter.setClickListener(new UserSearchAttentionListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_user_search:
			search();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_user_search);
		
		init();
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
