/*
 * Shows the logged-in user's profile, following and fan counts, and a pull-to-refresh grid of that
 * user's blog posts, or a logged-out placeholder. onResume reads the login user from SnsApiManager
 * and calls loadUserInfoAsync. That method sets the header at once and starts a thread that
 * fetches the counts and the first page of 30 posts. Worker threads never touch views; they post
 * MSG_ codes to mHandler, and handleMessage applies the results. mCurrentPosition is the paging
 * offset shared by the first load and each pull-up load. setupViews must have run before onResume,
 * since loading reads the views and the adapter.
 */
package com.evvalia.newui.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.activity.ShowNetworkPhotoActivity;
import com.evvalia.community.SnsApiManager;
import com.evvalia.manager.app_setting.WRControlManager;
import com.evvalia.newui.activity.AttentionPeopleActivity;
import com.evvalia.newui.activity.BlogDetailActivity;
import com.evvalia.newui.activity.FansPeopleActivity;
import com.evvalia.newui.activity.PublishActivity;
import com.evvalia.newui.activity.SearchUserActivity;
import com.evvalia.newui.activity.UserLoginActivity;
import com.evvalia.newui.activity.UserSettingActivity;
import com.evvalia.newui.activity.adapter.UserInfoTopicsAdapter;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.NetworkImageCacheLoader;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshGridView;
import com.evvalia.xiangpai.R;

import java.util.List;

/** 用户信息与个人心情 */
public class HomePageMoreFragment extends CommunityFragment {

	/**
	 * Message codes sent from worker threads to mHandler. The first-page thread sends the post
	 * list as obj, the counts message carries the counts in arg1 and arg2, and the load-more
	 * message uses arg1 as a 1 or 0 flag for a non-empty page.
	 */
	private static final int MSG_LOAD_USER_TOPICS 			 = 1;
	private static final int MSG_LOAD_USER_ATTENTION_AND_FANS_COUNT = 2;
	private static final int MSG_LOAD_MORE_USER_BLOG_FINISH  = 3;
	
	private TextView  mUsernameTextView = null;
	private TextView  mAttentionTextView = null;
	private TextView  mFansTextView = null;
	private TextView  mAccountIdTextView = null;
	private ImageView mUserIconImageView = null;
	private TextView  mUserUnloginTextView = null;
	private RelativeLayout mPublishLayout = null;
	
	private PullToRefreshGridView mUserBlogGridView = null;
	private UserInfoTopicsAdapter mAdapter = null;
	
	private  User     mUserInfo = null;
	
	/**
	 * Placeholder avatar, decoded from the head_unload drawable in setupViews and shown while
	 * logged out.
	 */
	private Bitmap	  mEmptyBitmap = null;
	
	private int		  mUserIconWidth  = -1;
	private int		  mUserIconHeight = -1;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case MSG_LOAD_USER_TOPICS:
			// A null list means the fetch returned nothing usable, so the grid keeps its current
			// posts.
			if (msg.obj != null) {
				refreshUserTopics((List<Blog>)msg.obj);
			}
			break;
		case MSG_LOAD_USER_ATTENTION_AND_FANS_COUNT:
			if (mAttentionTextView != null) {
				mAttentionTextView.setText(""+msg.arg1);
			}
			
			if (mFansTextView != null) {
				mFansTextView.setText(""+msg.arg2);
			}
			break;
		case MSG_LOAD_MORE_USER_BLOG_FINISH:
			// The refresh animation always ends, even when no posts came back; the page is
			// appended only when the worker flagged it as non-empty.
			mUserBlogGridView.onRefreshComplete();
			if (msg.arg1 > 0) {
				mAdapter.addAll((List<Blog>) msg.obj);
				mAdapter.refresh();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_setting);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so a login or logout done elsewhere shows up here.
		mUserInfo = SnsApiManager.getLoginUser();
		if (mUserInfo != null) {
			String url = mUserInfo.avatarUrl;
			// Stores the avatar URL in settings under USER_ICON_CACHE_PATH; when logged out, the
			// stored value is left unchanged.
			WRControlManager.getInstance(getActivity()).putString("USER_ICON_CACHE_PATH", url);
		}
		loadUserInfoAsync();
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		
		findButtonAndSetListenerThis(R.id.fragment_setting_user_search_button);
		findButtonAndSetListenerThis(R.id.fragment_setting_user_setting_button);
		mPublishLayout = findRelativeLayoutAndSetListenerThis(R.id.fragment_setting_publish_something_layout);
		
		mUsernameTextView   = findTextView(R.id.fragment_setting_user_name_textview);
		mUserIconImageView  = findImageViewAndSettingListenerThis(R.id.fragment_setting_user_icon_imageview);
		mAccountIdTextView  = findTextView(R.id.fragment_setting_account_id_value_textview);
		mUserUnloginTextView = findTextView(R.id.fragment_setting_user_unlogin_textview);
		findLinearLayoutLayoutAndSetListenerThis(R.id.fragment_setting_user_attention_layout);
		findTextViewAndSettingListenerThis(R.id.fragment_setting_user_attention_textview);
		mAttentionTextView  = findTextViewAndSettingListenerThis(R.id.fragment_setting_user_attention_value_textview);
		findLinearLayoutLayoutAndSetListenerThis(R.id.fragment_setting_user_fans_layout);
		findTextViewAndSettingListenerThis(R.id.fragment_setting_user_fans_textview);
		mFansTextView       = findTextViewAndSettingListenerThis(R.id.fragment_setting_user_fans_value_textview);
		mUserBlogGridView   = (PullToRefreshGridView) findViewById(R.id.fragment_setting_user_topics_gridview);
		mAdapter = new UserInfoTopicsAdapter(getActivity(), mUserBlogGridView.getRefreshableView());
		mUserBlogGridView.setAdapter(mAdapter);
		
		mEmptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.head_unload);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 60dp in pixels, for example 120px at density 2.0; passed to the network loader as the
		// avatar image size.
		mUserIconWidth  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
		mUserIconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
	}
	
	private void refreshUserTopics(List<Blog> list) {
		// With no posts, the grid is hidden and the publish prompt is shown in its place; in both
		// branches the adapter receives the list, so old posts are replaced.
		if (list == null || list.size() == 0) {
			mUserBlogGridView.setVisibility(View.GONE);
			mPublishLayout.setVisibility(View.VISIBLE);
			mAdapter.setList(list);
			mAdapter.refresh();
		} else {
			mUserBlogGridView.setVisibility(View.VISIBLE);
			mPublishLayout.setVisibility(View.GONE);
			mAdapter.setList(list);
			mAdapter.refresh();
		}
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		
		mUserBlogGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the tapped Blog in BlogDetailActivity with topics_has_delete_button set to
				// true.
				Intent intent = new Intent(HomePageMoreFragment.this.getActivity(), BlogDetailActivity.class);
				
				Blog list = (Blog) mAdapter.getItem(position);
				intent.putExtra("blog", list);
				intent.putExtra("topics_has_delete_button", true);
				
				startActivity(intent);
			} });
		
		mUserBlogGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pulling down only ends the animation; reloading happens through onResume and the
				// Wifi callback instead.
				refreshView.onRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// With no user there is nothing to page, so the animation is ended at once.
				if (mUserInfo == null) {
					mUserBlogGridView.onRefreshComplete();
					return ;
				}
				
				new Thread() {
					@Override
					public void run() {
						int more_blog = 0;
						
						// Fetches the next 30 posts from the current offset. For example, after a
						// first page of 30 the offset is 30, and a next page of 12 moves it to 42.
						List<Blog> blogs = SnsApiManager.getUserBlogList(mUserInfo, mCurrentPosition, 30);
						if (blogs != null && blogs.size() > 0) {
							mCurrentPosition += blogs.size();
							// The blogs are passed to the handler, which fills and redraws
							// the adapter.
							more_blog = 1;
						} 
						
						// Sent even for an empty or null page, so handleMessage can stop the
						// refresh animation.
						Message.obtain(mHandler, MSG_LOAD_MORE_USER_BLOG_FINISH, more_blog, 0, blogs).sendToTarget();
					}
				}.start();
			} });
	}
	
	private void onClickUserSearchButton() {
		gotoActivity(SearchUserActivity.class);
	}
	private void onClickUserSettingButton() {
		gotoActivity(UserSettingActivity.class);
	}
	
	private void onClickUserIconImageView() {
		// Tapping the avatar while logged out leads to login; otherwise the avatar URL is opened
		// in the network photo viewer.
		if (mUserInfo == null) {
			gotoActivity(UserLoginActivity.class);
		} else {
			Intent intent = new Intent(getActivity(), ShowNetworkPhotoActivity.class);
			intent.putExtra("show_network_photo_url", mUserInfo.avatarUrl);
			startActivity(intent);
		}
	}
	
	private void onClickUserAttentionTextView() {
		Intent intent = new Intent(getActivity(), AttentionPeopleActivity.class);
		// Passes the current user, which is null when nobody is logged in.
		intent.putExtra("user_info", mUserInfo);
		startActivity(intent);
	}
	
	private void onClickUserFansTextView() {
		Intent intent = new Intent(getActivity(), FansPeopleActivity.class);
		intent.putExtra("user_info", mUserInfo);
		startActivity(intent);
	}
	
	private void loadUserInfoAsync() {
		// Logged-out state: clears the name and id, shows the placeholder avatar and the
		// not-logged-in label, zeroes both counts and empties the grid.
		if (mUserInfo == null) {
			mUsernameTextView.setText(""); 
			mAccountIdTextView.setText("");
			mUserIconImageView.setImageBitmap(mEmptyBitmap);
			mUserUnloginTextView.setVisibility(View.VISIBLE);
			mAttentionTextView.setText("0");
			mFansTextView.setText("0");
			mAdapter.clear();
			mAdapter.refresh();
		} else {
			mUsernameTextView.setText(mUserInfo.nickname);
			mAccountIdTextView.setText(""+mUserInfo.id);
			mUserUnloginTextView.setVisibility(View.GONE);
			// Setting a null bitmap clears any previous avatar until the network loader fills in
			// the 60dp image.
			Bitmap bitmap = GlobalImageMemoryCache.getMemoryCache(mUserInfo.avatarUrl);
			mUserIconImageView.setImageBitmap(bitmap);
			if (bitmap == null) {
				NetworkImageCacheLoader loader = new NetworkImageCacheLoader(mUserIconImageView, null);
				loader.setImageSize(mUserIconWidth, mUserIconHeight).execute(mUserInfo.avatarUrl);
			}
			
			
			new Thread() {
				@Override
				public void run() {
					
					// Both counts are fetched one after the other on this thread and sent together
					// in one message as arg1 and arg2.
					int attention = SnsApiManager.getAttentionPeopleCount(mUserInfo.id);
					int fans = SnsApiManager.getFansPeopleCount(mUserInfo.id);
					Message.obtain(mHandler, MSG_LOAD_USER_ATTENTION_AND_FANS_COUNT, attention, fans).sendToTarget();
					
					// Resets the paging offset so this load always starts at the first post, then
					// advances it by the number received; a null result leaves it at 0.
					mCurrentPosition = 0;
					List<Blog> list_data = SnsApiManager.getUserBlogList(mUserInfo, mCurrentPosition, 30);
					if (list_data != null) {
						mCurrentPosition += list_data.size();
					}
					Message.obtain(mHandler, MSG_LOAD_USER_TOPICS, list_data).sendToTarget();
				}
			}.start();
		}
	}
	
	@Override
	protected void doOnWifiConnected() {
		// Reloads the profile and posts once the Wifi dialog reports a connection.
		loadUserInfoAsync();
	}
	
	private void onClickPublishLayout() {
		gotoActivity(PublishActivity.class);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.fragment_setting_user_search_button:
			onClickUserSearchButton();
			break;
		case R.id.fragment_setting_user_setting_button:
			onClickUserSettingButton();
			break;
			
		case R.id.fragment_setting_user_icon_imageview:
			onClickUserIconImageView();
			break;
		// The layout, label and value for following all open the same list, so the whole block is
		// tappable; the same holds for fans below.
		case R.id.fragment_setting_user_attention_layout:
		case R.id.fragment_setting_user_attention_textview:
		case R.id.fragment_setting_user_attention_value_textview:
			onClickUserAttentionTextView();
			break;
		case R.id.fragment_setting_user_fans_layout:
		case R.id.fragment_setting_user_fans_textview:
		case R.id.fragment_setting_user_fans_value_textview:
			onClickUserFansTextView();
			break;
		case R.id.fragment_setting_publish_something_layout:
			onClickPublishLayout();
			break;
		}
	}
}
