/*
 * Shows a pull-to-refresh list of community blogs that can be sorted by time, likes or messages,
 * and routes taps on a row to viewer, profile, topic, share, like and comment screens. setupViews
 * fills the list from cache first, then starts a network load when Wi-Fi or mobile data is up;
 * onResume and doOnWifiConnected load again only while the list is still empty. Each background
 * load runs on its own thread and posts its list back through mHandler, where handleMessage either
 * replaces the adapter's rows or appends to them. The inherited mCurrentPosition is the paging
 * offset: full loads reset it to 0, and each load adds the number of blogs it got.
 */
package com.evvalia.newui.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.sydatro.api.HttpApi;
import com.sydatro.api.User;
import com.evvalia.activity.ShowNetworkPhotoActivity;
import com.evvalia.activity.ShowNetworkVideoActivity2;
import com.evvalia.community.SnsApiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.newui.activity.BlogCommentActicity;
import com.evvalia.newui.activity.TopicBlogActivity;
import com.evvalia.newui.activity.UserInfoActivity;
import com.evvalia.newui.activity.UserLoginActivity;
import com.evvalia.newui.activity.adapter.BlogAdapter;
import com.evvalia.newui.activity.adapter.node.BlogNode;
import com.evvalia.tools.ShareSDKManager;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class CommunityHotFragment extends CommunityFragment {
	/**
	 * What codes that the loader threads post to mHandler.
	 */
	private final static int MSG_GET_BLOG_LIST_FINISH = 1;
	private final static int MSG_REFRESH_LISTVIEW_STOP_REFRESH = 2 ;
	private final static int MSG_REFRESH_LISTVIEW_STOP_LOADMORE = 3;
	private final static int MSG_REFRESH_LISTVIEW_LOAD_VISIBLE = 4;
	private final static int MSG_ADD_BLOG_LIST = 5;
	/**
	 * Request code for BlogCommentActicity, checked in onActivityResult.
	 */
	private final static int REQUEST_PUBLISH_COMMENT = 1;
	
	/**
	 * Values of mBlogOrderType; each picks which SnsApiManager list call a load makes.
	 */
	private final static int BLOG_ORDER_TYPE_TIME = 0;
	private final static int BLOG_ORDER_TYPE_LIKE = 1;
	private final static int BLOG_ORDER_TYPE_MESSAGE = 2;
	
	private PullToRefreshListView mCommunityListView = null;
	private BlogAdapter mAdapter = null;
	/**
	 * Row whose comment screen was opened last, so onActivityResult knows which row to update.
	 */
	private int mPublishCommentPosition = -1;
	
	/**
	 * Panel toggled by mTouchButton; choosing a sort order hides it again.
	 */
	private View mHiddenView = null;
	
	private TextView mHotTextView = null;
	private TextView mLikeTextView = null;
	private TextView mMessageTextView = null;
	
	private int mBlogOrderType = BLOG_ORDER_TYPE_TIME;
	private Button mTouchButton = null;
	
	/**
	 * Set while the thread started by loadBlogListAsync runs, so a second call during that time
	 * starts no new load.
	 */
	private boolean mIsLoadding = false;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
			// Both pull directions end the same way: the list's refresh indicator is stopped.
			mCommunityListView.onRefreshComplete();
			break;
		case MSG_REFRESH_LISTVIEW_STOP_LOADMORE:
			mCommunityListView.onRefreshComplete();
			break;
		case MSG_GET_BLOG_LIST_FINISH:
			// A null list means the fetch gave nothing, so the current rows are kept as they are.
			if ( msg.obj != null ) {
				updateBlogList((List<Blog>)msg.obj);
			}
			break;
		case MSG_ADD_BLOG_LIST:
			if ( msg.obj != null ) {
				addBlogList((List<Blog>)msg.obj);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces every row with the given blogs; an empty or null list leaves the adapter cleared.
	 */
	private void updateBlogList(List<Blog> blogList) {
		mAdapter.clear();
		
		if ( blogList != null ) {
			for ( Blog blog : blogList ) {
				mAdapter.addItem(new BlogNode(blog));
			}
			mAdapter.refresh();
		} else {
			mAdapter.refresh();
		}
	}
	
	/**
	 * Appends a page from a pull-up; a null or empty page returns early, so the existing rows stay
	 * untouched.
	 */
	private void addBlogList(List<Blog> blogList) {
		if ( blogList == null || blogList.isEmpty() ) {
			return;
		}
		
		for ( Blog blog : blogList ) {
			mAdapter.addItem(new BlogNode(blog));
		}
		mAdapter.refresh();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_community_hot_layout);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reload only when online and the list is still empty, so returning to a filled list keeps
		// its rows; mAdapter is null until setupViews has run.
		ConnectDevice cd =  WifiManager.getInstance().getConnectDevice();
		if ( (cd != null && cd.isAvaiableWifi()) || WifiManager.isConnectTo3G4G(getActivity()) ) {
			if ( mAdapter != null ) {
				if ( mAdapter.getCount() == 0 )
					loadBlogListAsync();
			}
    	}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		mCommunityListView = (PullToRefreshListView)mView.findViewById(R.id.fragment_community_hot_listview);
		mAdapter = new BlogAdapter(getActivity(),mCommunityListView.getRefreshableView());
		mCommunityListView.setAdapter(mAdapter);
		
		mHiddenView = findViewById(R.id.fragment_community_hot_hidden_view);
		mTouchButton = findButtonAndSetListenerThis(R.id.fragment_community_hot_touch_button);
		
		mHotTextView = (TextView)findViewById(R.id.fragment_community_hot_time_button);
		mLikeTextView = (TextView)findViewById(R.id.fragment_community_hot_like_button);
		mMessageTextView = (TextView)findViewById(R.id.fragment_community_hot_message_button);
		mHotTextView.setSelected(true);
		mLikeTextView.setSelected(false);
		mMessageTextView.setSelected(false);
		
		mHotTextView.setOnClickListener(this);
		mLikeTextView.setOnClickListener(this);
		mMessageTextView.setOnClickListener(this);
		
		// show cached blogs first, then refresh from the network if connected
		List<Blog> list = SnsApiManager.getLatestBlogList(mCurrentPosition,30, HttpApi.HTTP_REQUEST_TYPE_CACHE_ONLY,0L);
		// The cache read runs on the calling thread with the inherited offset; a null result
		// leaves the adapter empty for the network load to fill.
		if ( list != null ) {
			mAdapter.clear();
			for ( Blog blog : list ) {
				mAdapter.addItem(new BlogNode(blog));
			}
			mAdapter.refresh();
		}
		ConnectDevice cd =  WifiManager.getInstance().getConnectDevice();
		// The network load then replaces the cached rows through MSG_GET_BLOG_LIST_FINISH.
		if ( (cd != null && cd.isAvaiableWifi()) || WifiManager.isConnectTo3G4G(getActivity()) ) {
			loadBlogListAsync();
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		mAdapter.setOnContentImageClickListener(new BlogAdapter.OnContentImageClickListener() {
			
			@Override
			public void onClickContentImage(View v,int position) {
				BlogNode node = (BlogNode)mAdapter.getItem(position);
				Blog blog = node.blog;
				// Type 2 opens the video viewer with URL and title, type 1 the photo viewer with
				// the URL only; any other type does nothing.
				if ( blog.type == 2 ) {
					Intent intent = new Intent(getActivity(),ShowNetworkVideoActivity2.class);
					intent.putExtra("show_network_photo_url",blog.mediaUrl);
					intent.putExtra("show_network_photo_title", blog.title);
					startActivity(intent);
				} else if ( blog.type == 1 ) {
					Intent intent = new Intent(getActivity(),ShowNetworkPhotoActivity.class);
					intent.putExtra("show_network_photo_url", blog.mediaUrl);
					startActivity(intent);
				}
			}

			@Override
			public void onClickUserIcon(View v,int position) {
				BlogNode node = (BlogNode)mAdapter.getItem(position);
				Blog blog = node.blog;
				Intent intent = new Intent(getActivity(),UserInfoActivity.class);
				intent.putExtra("user_info", blog.user);
				startActivity(intent);
			}
		});
		mAdapter.setOnTopicClickListener(new BlogAdapter.OnTopicClickListener() {
			
			@Override
			public void onClickTopic(String topic) {
				Intent intent = new Intent(getActivity(),TopicBlogActivity.class);
				intent.putExtra("TOPIC", topic);
				startActivity(intent);
			}
		});
		mAdapter.setOnOpButtonClickListener(new BlogAdapter.OnOpButtonClickListener() {
			@Override
			public void onClickShareButton(View v,int position) {
				BlogNode node = (BlogNode)mAdapter.getItem(position);
				if ( node != null ) {
					String title = getString(R.string.x_blog_share);
					// Falls back to an empty title so the share call never receives null.
					if ( title == null ) title = "";
					
					String url = node.blog.url;
					View contentView = mAdapter.getContentView(position);
					// Only type 1 and type 2 blogs are shared; the row's content view is handed
					// over along with the blog URL.
					if ( node.blog.type == 1 ) {
						ShareSDKManager.showShareImage(getActivity(), title, url,contentView);
					} else if ( node.blog.type == 2 ) {
						ShareSDKManager.showShareVideo(getActivity(), title, url,contentView);
					}
				}
			}
			
			@Override
			public void onClickPraiseButton(Button praiseButton,TextView textView,int position) {
				User user = SnsApiManager.getLoginUser();
				// Not logged in: open the login screen and change nothing on the row.
				if ( user == null ) {
					gotoActivity(UserLoginActivity.class);
				} else {
					BlogNode node = (BlogNode)mAdapter.getItem(position);
					Blog blog = node.blog;
					
					// The like is applied to the row at once, before the server answers: an
					// unselected button with likeCount 5 turns selected, shows 6 and starts
					// LikeThread with isLike true, while a selected one drops back to 5 with
					// isLike false.
					boolean isSelcted = praiseButton.isSelected();
					if ( !isSelcted ) {
						node.blog.isUserLiked = true;
						blog.likeCount += 1;
						
					} else {
						node.blog.isUserLiked = false;
						blog.likeCount -= 1;
					}
					praiseButton.setSelected(node.blog.isUserLiked);
					textView.setText(""+blog.likeCount);
					
					boolean isLike = !isSelcted;
					SnsApiManager.LikeThread likeThread = new SnsApiManager.LikeThread(user,blog,isLike);
					likeThread.start();
				}
			}
			
			@Override
			public void onClickCommentButton(View v,int position) {
				BlogNode node = (BlogNode)mAdapter.getItem(position);
				Blog blog = node.blog;
				Intent intent = new Intent(getActivity(),BlogCommentActicity.class);
				intent.putExtra("blog", blog);
				// Stored before starting the screen so the result can be matched to this row.
				mPublishCommentPosition = position;
				startActivityForResult(intent,REQUEST_PUBLISH_COMMENT);
			}
		});
		mCommunityListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				System.out.println("refresh");
				new Thread(){
					public void run() {
						// Pull-down restarts paging at offset 0 and replaces all rows; if 30 blogs
						// come back, the next pull-up asks from offset 30.
						mCurrentPosition = 0;
						List<Blog> list = null;
						if ( mBlogOrderType == BLOG_ORDER_TYPE_TIME ) {
							list = SnsApiManager.getLatestBlogList(mCurrentPosition,30);
						} else if ( mBlogOrderType == BLOG_ORDER_TYPE_LIKE ) {
							list = SnsApiManager.getBlogListOrderLike(mCurrentPosition,30);
						} else if ( mBlogOrderType == BLOG_ORDER_TYPE_MESSAGE ) {
							list = SnsApiManager.getBlogListOrderMessage(mCurrentPosition,30);
						}
						if ( list != null ) {
							mCurrentPosition += list.size();
						}
						// The list is posted even when null; handleMessage then skips the update,
						// but the stop-refresh message still ends the indicator.
						Message.obtain(mHandler, MSG_GET_BLOG_LIST_FINISH,list).sendToTarget();
						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_REFRESH);
						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_LOAD_VISIBLE);
					};
				}.start();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next 30 from mCurrentPosition and appends them; the offset
				// grows only by what arrived, so a null or empty page leaves it unchanged.
				new Thread(){
					public void run() {
						List<Blog> list = null;
						if ( mBlogOrderType == BLOG_ORDER_TYPE_TIME ) {
							list = SnsApiManager.getLatestBlogList(mCurrentPosition,30);
						} else if ( mBlogOrderType == BLOG_ORDER_TYPE_LIKE ) {
							list = SnsApiManager.getBlogListOrderLike(mCurrentPosition,30);
						} else if ( mBlogOrderType == BLOG_ORDER_TYPE_MESSAGE ) {
							list = SnsApiManager.getBlogListOrderMessage(mCurrentPosition,30);
						}
						if ( list != null ) {
							mCurrentPosition += list.size();
						}
						Message.obtain(mHandler, MSG_ADD_BLOG_LIST,list).sendToTarget();
						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOADMORE);
					};
				}.start();
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode == REQUEST_PUBLISH_COMMENT && resultCode == Activity.RESULT_OK ) {
			mAdapter.addCommentValue(mPublishCommentPosition);
		}
	}
	
	/**
	 * Full reload from offset 0 for the current order, used at start, on resume, on Wi-Fi and when
	 * the sort changes. Time order makes a network-only request with -1L, while the other orders
	 * use the two-argument calls. The wait dialog is shown before the fetch and hidden after it,
	 * and mIsLoadding is cleared only after the result has been posted.
	 */
	private void loadBlogListAsync() {
		if ( !mIsLoadding ) {
			mIsLoadding = true;
			new Thread() {
				public void run() {
					sendShowWaitDialogMessage();
					mCurrentPosition = 0;
					List<Blog> list = null;
					if ( mBlogOrderType == BLOG_ORDER_TYPE_TIME ) {
						list = SnsApiManager.getLatestBlogList(mCurrentPosition,30,HttpApi.HTTP_REQUEST_TYPE_NETWORK_ONLY,-1L);
					} else if ( mBlogOrderType == BLOG_ORDER_TYPE_LIKE ) {
						list = SnsApiManager.getBlogListOrderLike(mCurrentPosition,30);
					} else if ( mBlogOrderType == BLOG_ORDER_TYPE_MESSAGE ) {
						list = SnsApiManager.getBlogListOrderMessage(mCurrentPosition,30);
					}
					if ( list != null ) {
						mCurrentPosition += list.size();
					}
					Message.obtain(mHandler, MSG_GET_BLOG_LIST_FINISH,list).sendToTarget();
					mIsLoadding = false;
					sendHiddenWaitDialogMessage();
				};
			}.start();
		}
	}
	@Override
	protected void doOnWifiConnected() {
		// Wi-Fi coming up triggers a load only if nothing has been shown yet.
		if ( mAdapter.getCount() == 0 ) {
			loadBlogListAsync();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_community_hot_touch_button:
			onClickTouchButton(v,mHiddenView);
			break;
		case R.id.fragment_community_hot_time_button:
			// Each sort button sets the order, marks itself selected, hides the panel after
			// dropping its slide offset, and reloads from the first page.
			mBlogOrderType = BLOG_ORDER_TYPE_TIME;
			mHotTextView.setSelected(true);
			mLikeTextView.setSelected(false);
			mMessageTextView.setSelected(false);
			mHiddenView.clearAnimation();
			mHiddenView.setVisibility(View.INVISIBLE);
			mTouchButton.setSelected(false);
			loadBlogListAsync();
			break;
		case R.id.fragment_community_hot_like_button:
			mBlogOrderType = BLOG_ORDER_TYPE_LIKE;
			mHotTextView.setSelected(false);
			mLikeTextView.setSelected(true);
			mMessageTextView.setSelected(false);
			mHiddenView.clearAnimation();
			mHiddenView.setVisibility(View.INVISIBLE);
			mTouchButton.setSelected(false);
			loadBlogListAsync();
			break;
		case R.id.fragment_community_hot_message_button:
			mHotTextView.setSelected(false);
			mLikeTextView.setSelected(false);
			mMessageTextView.setSelected(true);
			mBlogOrderType = BLOG_ORDER_TYPE_MESSAGE;
			mHiddenView.clearAnimation();
			mHiddenView.setVisibility(View.INVISIBLE);
			mTouchButton.setSelected(false);
			loadBlogListAsync();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Toggles the panel. Opening slides it vertically over 50 ms, from half the gap between the
	 * button and panel tops to one pixel below the button's bottom: with button top 10, bottom 50
	 * and panel top 0, it moves from 5 to 51 px. setFillAfter keeps it at the end offset.
	 */
	private void onClickTouchButton(View button,View hiddenView) {
		if ( hiddenView.getVisibility() == View.INVISIBLE ) {
			hiddenView.clearAnimation();
			
			int fromDx = 0;
			int toDx = 0;
			int fromDy = (button.getTop() - hiddenView.getTop()) / 2;
			int toDy = button.getBottom() + 1 - hiddenView.getTop();
			TranslateAnimation tAnim = new TranslateAnimation(fromDx, toDx, fromDy, toDy);
			tAnim.setDuration(50);
			tAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			tAnim.setFillBefore(true);
			tAnim.setFillAfter(true);
			hiddenView.startAnimation(tAnim);
			button.setSelected(true);
			hiddenView.setVisibility(View.VISIBLE);
		} else {
			// clearAnimation drops the kept offset, so the next opening starts again from the
			// layout position.
			hiddenView.clearAnimation();
			hiddenView.setVisibility(View.INVISIBLE);
			button.setSelected(false);
		}
	}
}
