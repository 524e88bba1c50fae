/*
 * Shows the blogs from users and topics that the logged-in user follows, in a pull-to-refresh
 * list. loadBlogListAsync and the pull-down handler fetch the first 30 blogs from position 0, and
 * pull-up fetches the next 30 from mCurrentPosition. Each fetch runs on a plain Thread and reports
 * back through mHandler messages, which handleMessage applies to BlogAdapter. Adapter callbacks
 * open media viewers, user pages and topic pages, share content, toggle likes and open the comment
 * screen, whose result increments the comment count. When there is no data, the list is hidden and
 * a hint with clickable user and topic links is shown instead.
 */
package com.evvalia.newui.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.activity.ShowNetworkPhotoActivity;
import com.evvalia.activity.ShowNetworkVideoActivity2;
import com.evvalia.community.SnsApiManager;
import com.evvalia.newui.activity.BlogCommentActicity;
import com.evvalia.newui.activity.SearchUserActivity;
import com.evvalia.newui.activity.TopicBlogActivity;
import com.evvalia.newui.activity.TopicHotActivity;
import com.evvalia.newui.activity.UserInfoActivity;
import com.evvalia.newui.activity.UserLoginActivity;
import com.evvalia.newui.activity.adapter.BlogAdapter;
import com.evvalia.newui.activity.adapter.node.BlogNode;
import com.evvalia.tools.ShareSDKManager;
import com.evvalia.tools.StringClickableSpan;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class CommunityAttentionFragment extends CommunityFragment {
	private static final int REQUEST_PUBLISH_COMMENT 	= 1; //发布评论
	private static final int REQUEST_USER_LOGIN 		= 2; //用户登录
	
	/**
	 * Message codes sent from the background threads to handleMessage, which updates the views.
	 */
	private static final int MSG_GET_BLOG_LIST_FINISH 	= 1; //刷新结束
	private static final int MSG_REFRESH_LISTVIEW_STOP_REFRESH	= 2; //停止顶部刷新
	private static final int MSG_REFRESH_LISTVIEW_STOP_LOADMORE	= 3; //停止加载更多
	private static final int MSG_REFRESH_LISTVIEW_LOAD_VISIBLE	= 4; //设置加载更多按钮显示与否
	private static final int MSG_ADD_BLOG_LIST					= 5; //添加数据
	private static final int MSG_SHOW_NO_BLOG_HINT				= 6; //显示无数据提示
	
	//view
	private PullToRefreshListView mCommunityListView  = null;
	private BlogAdapter mAdapter                      = null;
	
	/**
	 * Set just before the comment screen is started, so onActivityResult knows which item's
	 * comment count to raise.
	 */
	private int mPublishCommentPosition = -1;		//发布评论的索引值
	private TextView mAttentionTextView = null;		
	private User mUser = null;						
	/**
	 * Ensures the login screen is opened automatically only on the first resume without a
	 * logged-in user.
	 */
	private boolean mIsFirstEnter = true;			
	/**
	 * Set before a load thread starts and cleared inside it, so repeated calls to
	 * loadBlogListAsync do not start overlapping loads.
	 */
	private boolean mIsLoadding = false;			

	@Override
	protected void handleMessage(Message msg) {
		// The base class handles its own codes first; the codes here only drive this list.
		super.handleMessage(msg);
		
		switch (msg.what) {
		case MSG_GET_BLOG_LIST_FINISH:
			// A failed fetch posts a null list, which is skipped here, so the current items stay
			// on screen.
			if (msg.obj != null) {
				updateBlogList((List<Blog>) msg.obj);
			}
			break;
		case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
			mCommunityListView.onRefreshComplete();
			break;
		case MSG_REFRESH_LISTVIEW_STOP_LOADMORE:
			mCommunityListView.onRefreshComplete();
			break;
		case MSG_ADD_BLOG_LIST:
			if (msg.obj != null) {
				addBlogList((List<Blog>)msg.obj);
			}
			break;
		case MSG_SHOW_NO_BLOG_HINT:
			TLog.Toast(getActivity(), getString(R.string.no_attention_user_or_topic));
			break;
		}
	}
	
	//更新blog列表
	private void updateBlogList(List<Blog> list) {
		//如果数据为null或者为空，显示list为空时的组件
		if (list == null || list.size() == 0) {
			//清空adapter
			mAdapter.clear();
			// Empty or null data clears the adapter and replaces the list with the hint text and
			// its links.
			mAdapter.refresh();
			
			//显示空提示
			mAttentionTextView.setVisibility(View.VISIBLE);
			
			//此处添加空提示
			setTopicLinkTitle();
			mCommunityListView.setVisibility(View.GONE);
		} else {
			//显示list不为空的组件
			mAdapter.clear();
			mAdapter.refresh();
			for (Blog blog : list) {
				mAdapter.addItem(new BlogNode(blog));
			}
			mAttentionTextView.setVisibility(View.GONE);
			mCommunityListView.setVisibility(View.VISIBLE);
		}
	}
	
	//添加blog列表
	private void addBlogList(List<Blog> list) {
		// An empty or null page from load-more adds nothing and leaves the list unchanged.
		if (list != null && !list.isEmpty()) {
			for (Blog blog : list) {
				mAdapter.addItem(new BlogNode(blog));
			}
			mAdapter.refresh();
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_community_attention_layout);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mUser = SnsApiManager.getLoginUser();
		// A user who dismisses the login screen is not sent there again on later resumes.
		if (mIsFirstEnter && mUser == null) {
			mIsFirstEnter = false;
			startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), REQUEST_USER_LOGIN);
		}
		//如果没有数据，且用户已经登陆，加载数据
		if (mAdapter != null && mAdapter.getCount() == 0 && mUser != null) {
			loadBlogListAsync();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		
		mAttentionTextView = findTextView(R.id.fragment_community_attention_textview);
		//初始化View
		mCommunityListView = (PullToRefreshListView)mView.findViewById(R.id.fragment_community_attention_listview);
		
		//设置Adapter
		mAdapter = new BlogAdapter(getActivity(), mCommunityListView.getRefreshableView());
		mCommunityListView.setAdapter(mAdapter);
		
		//获取用户数据
		mUser = SnsApiManager.getLoginUser();
		
		//加载数据
		loadBlogListAsync();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		
		//点击图片
		mAdapter.setOnContentImageClickListener(new BlogAdapter.OnContentImageClickListener() {
			public void onClickContentImage(View view, int position) {
				BlogNode node = (BlogNode)mAdapter.getItem(position);
				Blog blog = node.blog;
				//对于视频
				if (blog.type == 2) {
					Intent intent = new Intent(getActivity(), ShowNetworkVideoActivity2.class);
					intent.putExtra("show_network_photo_url", blog.mediaUrl);
					intent.putExtra("show_network_photo_title", blog.title);
					startActivity(intent);
				} 
				//对于图片
				else if (blog.type == 1) {
					Intent intent = new Intent(getActivity(), ShowNetworkPhotoActivity.class);
					intent.putExtra("show_network_photo_url", blog.mediaUrl);
					startActivity(intent);
				}
			}
			
			@Override
			public void onClickUserIcon(View view, int position) {
				BlogNode node = (BlogNode)mAdapter.getItem(position);
				Blog blog = node.blog;
				
				Intent intent = new Intent(getActivity(), UserInfoActivity.class);
				intent.putExtra("user_info", blog.user);
				startActivity(intent);
			}
		});
		
		//链接点击
		mAdapter.setOnTopicClickListener(new BlogAdapter.OnTopicClickListener() {
			public void onClickTopic(String topic) {
				Intent intent = new Intent(getActivity(), TopicBlogActivity.class);
				intent.putExtra("TOPIC", topic);
				startActivity(intent);
			}
		});
		
		//设置Adapter点击事件
		mAdapter.setOnOpButtonClickListener(new BlogAdapter.OnOpButtonClickListener() {
			//点击Share事件
			public void onClickShareButton(View view, int position) {
				BlogNode node = (BlogNode)mAdapter.getItem(position);
				if (node != null) {
					//文字
					String tips = getString(R.string.x_blog_share);
					// Falls back to empty text so the share call never receives null.
					if (tips == null) {
						tips = "";
					}
					
					//连接
					String url = node.blog.url;
					
					//快照
					View contentView = mAdapter.getContentView(position);
					
					// The snapshot of the item's content view is shared as an image for type 1 and
					// as a video for type 2; other types are not shared.
					if (node.blog.type == 1) {
						ShareSDKManager.showShareImage(getActivity(), tips, url, contentView);
					} else if (node.blog.type == 2) {
						ShareSDKManager.showShareVideo(getActivity(), tips, url, contentView);
					}
				}
			}
			
			//点击Praise事件
			public void onClickPraiseButton(Button praiseButton, TextView praiseTextView, int position) {
				//用户登陆
				User user = SnsApiManager.getLoginUser();
				if (user == null) {
					// Liking requires a login; without one the login screen opens and nothing
					// changes.
					gotoActivity(UserLoginActivity.class);
				} else {
					BlogNode node = (BlogNode)mAdapter.getItem(position);
					Blog blog = node.blog;
					
					// The view is updated before the server call. Example: with likeCount 5 and
					// the button not selected, the count becomes 6, the button becomes selected,
					// and LikeThread is started with like set to true.
					boolean isSelcted = praiseButton.isSelected();
					if (!isSelcted) {
						//点赞
						node.blog.isUserLiked = true;
						blog.likeCount += 1;
					} else {
						//取消点赞
						node.blog.isUserLiked = false;
						blog.likeCount -= 1;
					}
					praiseButton.setSelected(node.blog.isUserLiked);
					praiseTextView.setText("" + blog.likeCount);
					
					boolean like = !isSelcted ? true : false;
					
					//修改blog的点赞状态
					SnsApiManager.LikeThread likeThread =  new SnsApiManager.LikeThread(user, blog, like);
					likeThread.start();
				}
			}
			
			//点击Comment
			public void onClickCommentButton(View view, int position) {
				BlogNode node = (BlogNode)mAdapter.getItem(position);
				Blog blog = node.blog;
				
				//发布评论Activity
				Intent intent = new Intent(getActivity(), BlogCommentActicity.class);
				intent.putExtra("blog", blog);
				mPublishCommentPosition = position;
				startActivityForResult(intent, REQUEST_PUBLISH_COMMENT);
			}
		});
		
		//监听上拉更新及下拉更新
		mCommunityListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (mUser == null) {
					TLog.Toast(getActivity(), getString(R.string.please_login_first));
				} else {
				    //刷新第一屏
				    new Thread() {
					    public void run() {
						    // Pull-down restarts from position 0. Example: if 30 blogs come back,
						    // mCurrentPosition becomes 30 and the next pull-up asks for blogs
						    // starting at 30.
						    mCurrentPosition = 0;
						    List<Blog> list = SnsApiManager.getUserAttentionBlogList(mUser, mCurrentPosition, 30);
						    if (list != null) {
						    	mCurrentPosition += list.size();
						    } else {
						    	// A null result raises the no-data toast; the null list that
						    	// follows is ignored by handleMessage.
						    	mHandler.sendEmptyMessage(MSG_SHOW_NO_BLOG_HINT);
						    }
						
						    Message.obtain(mHandler, MSG_GET_BLOG_LIST_FINISH, list).sendToTarget();
						    //停止刷新第一屏
						    mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_REFRESH);
						    //设置加载更多显示
						    mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_LOAD_VISIBLE);
					    }
				    }.start();
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mUser == null) {
					TLog.Toast(getActivity(), getString(R.string.please_login_first));
				} else {
					//加载更多
				    new Thread() {
					    public void run() {
						    // Continues from mCurrentPosition, which is left unchanged when the
						    // fetch returns null, so the same page is requested again next time.
						    List<Blog> list = SnsApiManager.getUserAttentionBlogList(mUser, mCurrentPosition, 30);
						    if (list != null) {
						    	mCurrentPosition += list.size();
						    }
						
    					    // The page is appended rather than replacing the list, and the
    					    // load-more indicator is stopped afterwards in every case.
    					    Message.obtain(mHandler, MSG_ADD_BLOG_LIST, list).sendToTarget();
						    //停止加载更多
						    mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOADMORE);
					   }
				    }.start();
				}
			}
		});
	}
	
	//发布评论及登录页面返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The comment count is raised only when the comment screen returns RESULT_OK, at the
		// position saved when it was opened.
		if (requestCode == REQUEST_PUBLISH_COMMENT) {
		    if (resultCode != Activity.RESULT_OK) {
			    return;
		    }
		    
		    //发布评论返回
		    mAdapter.addCommentValue(mPublishCommentPosition);
		}
		
		if (requestCode == REQUEST_USER_LOGIN) {
			if (requestCode == Activity.RESULT_OK) {
				//如果用户登陆，刷新一次
				loadBlogListAsync();
			}
		}
	}
	
	
	//异步加载blog列表
	private void loadBlogListAsync() {
		//如果未登录
		if (mUser == null) {
			TLog.Toast(getActivity(), getString(R.string.please_login_first));
		} else {
			//如果正在加载，不启动新的线程
			if (!mIsLoadding) {
			    mIsLoadding = true;
			    new Thread() {
				    public void run() {
					    // The wait dialog is shown and hidden through messages, since this code
					    // runs off the main thread.
					    sendShowWaitDialogMessage();
					
					    mCurrentPosition = 0;
					    List<Blog> list = SnsApiManager.getUserAttentionBlogList(mUser, mCurrentPosition, 30);
					
					    if (list != null) {
					    	mCurrentPosition += list.size();
					    } else {
					    	mHandler.sendEmptyMessage(MSG_SHOW_NO_BLOG_HINT);
					    }
					    
					    Message.obtain(mHandler, MSG_GET_BLOG_LIST_FINISH, list).sendToTarget();
					    // Cleared before the dialog is hidden, so a new load can start as soon as
					    // this one has posted its result.
					    mIsLoadding = false;
					    
					    sendHiddenWaitDialogMessage();
				    }
			    }.start();
			}
		}
	}
	
	@Override
	protected void doOnWifiConnected() {
		// After a reconnect, data is reloaded only if the list is empty.
		if (mAdapter.getCount() == 0) {
			loadBlogListAsync();
		}
	}
	
	//点击自己的Button产生的点击事件····
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// No view ids are handled here, so every click falls through to the default case.
		switch (viewId) {
		case -1:
		default:
			break;
		}
	}
	
	//设置标题
	private void setTopicLinkTitle() {
		if (mAttentionTextView != null) {
			String hintPrefix = getString(R.string.no_attention_hint_prefix);
			String user  = getString(R.string.user);
			String topic = getString(R.string.topic);
			
			//设置TextView
			String str = hintPrefix + user + "/" + topic;
			SpannableString sp = new SpannableString(str);
			
			// indexOf finds the first occurrence, so if the prefix itself contains the user or
			// topic text, the span is placed inside the prefix. Example: with a 10-character
			// prefix and a 4-character user word, the user span covers 10 to 14, and the topic
			// search starts the topic span after the slash at 15.
			int start = str.indexOf(user);
			int end = 0;
			if (start != -1) {
				end = start + user.length();
				sp.setSpan(new StringClickableSpan(user) {
					@Override
					public void onClick(View widget) {
						gotoActivity(SearchUserActivity.class);
					} 
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			start = str.indexOf(topic);
			if (start != -1) {
				end = start + topic.length();
				sp.setSpan(new StringClickableSpan(topic) {
					@Override
					public void onClick(View widget) {
						gotoActivity(TopicHotActivity.class);
					} 
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			mAttentionTextView.setText(sp);
			// LinkMovementMethod lets the ClickableSpans receive taps. setMovementMethod makes the
			// TextView focusable and clickable, and the three calls after it turn that off again.
			mAttentionTextView.setMovementMethod(LinkMovementMethod.getInstance());
			mAttentionTextView.setFocusable(false);
			mAttentionTextView.setClickable(false);
			mAttentionTextView.setLongClickable(false);
		}
	}
}
