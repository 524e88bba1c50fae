/*
 * Shows the blogs posted under one topic, passed in the TOPIC extra, in a pull-to-refresh list,
 * and lets the user follow the topic, post to it and act on each blog. Loading runs on background
 * threads that call SnsApiManager and post the results to the inherited mHandler. handleMessage
 * then fills BlogAdapter on the UI thread. The inherited mCurrentPosition is the paging offset: a
 * full reload resets it to 0, and each fetched page advances it by the page size so that a pull-up
 * load continues from there. Taps on images, user icons, topics, share, praise and comment buttons
 * open other activities or start network threads.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.activity.ShowNetworkPhotoActivity;
import com.evvalia.activity.ShowNetworkVideoActivity2;
import com.evvalia.community.SnsApiManager;
import com.evvalia.newui.activity.adapter.BlogAdapter;
import com.evvalia.newui.activity.adapter.node.BlogNode;
import com.evvalia.tools.ShareSDKManager;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class TopicBlogActivity extends CommunityActivity {
	/**
	 * Request code passed when the comment screen is opened from a blog's comment button.
	 */
	private static final int REQUEST_PUBLISH_COMMENT 			= 1; // 发表评论
	
	/**
	 * Message codes for mHandler; the background threads post these so that adapter and view
	 * changes happen on the UI thread in handleMessage.
	 */
	private static final int MSG_UPDATE_BLOG_LIST	= 1;
	private static final int MSG_REFRESH_LISTVIEW_STOP_REFRESH	= 2;
	private static final int MSG_REFRESH_LISTVIEW_STOP_LOADMORE	= 3;
	private static final int MSG_REFRESH_LISTVIEW_LOAD_VISIBLE	= 4;
	private static final int MSG_ADD_BLOG_LIST = 5;
	private static final int MSG_UPDATE_ATTENTION_BUTTON = 6;
	
	private String mTopic = null;
	private PullToRefreshListView mBlogListView = null;
	private BlogAdapter mBlogAdapter            = null;
	
	private Button mAttentionButton = null;
	
	/**
	 * Thread of the last onResume load, kept so that a new load starts only when none is still
	 * running.
	 */
	private Thread mLoadThread = null;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case MSG_UPDATE_BLOG_LIST:
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<Blog> mBlogList = (List<Blog>) msg.obj;
				updateBlogList(mBlogList);
			}
			break;
		case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
			mBlogListView.onRefreshComplete();
			break;
		case MSG_REFRESH_LISTVIEW_STOP_LOADMORE:
			mBlogListView.onRefreshComplete();
			break;
		case MSG_ADD_BLOG_LIST:
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<Blog> mBlogList = (List<Blog>) msg.obj;
				addBlogList(mBlogList);
			}
			break;
		case MSG_UPDATE_ATTENTION_BUTTON:
			if (msg.arg1 != 0) {
				mAttentionButton.setText(this.getString(R.string.topic_atttenioned));
			} else {
				mAttentionButton.setText(this.getString(R.string.topic_atttenion));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_layout);
		
		// The topic comes from the TOPIC extra, which is set by a topic tap in this activity or by
		// a grid tap in TopicHotActivity.
		if (getIntent() != null) {
			mTopic = getIntent().getStringExtra("TOPIC");
		}
		
		setupViews();
		setListeners();
		
		// Without a topic there is nothing to load, so the screen closes.
		if (mTopic == null) {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
			
		// Reloads the first page on every resume, for example when returning from a blog's comment
		// screen. The reload is skipped while the previous load thread is still alive, so resumes
		// in quick succession do not stack requests.
		if ((mLoadThread == null) || (!mLoadThread.isAlive())) {
			mLoadThread = new Thread() {
				@Override
				public void run() {
					sendShowWaitDialogMessage();
					// Resets paging: a first page of 30 blogs leaves mCurrentPosition at 30, so
					// the next pull-up asks from offset 30; a null result leaves it at 0.
					mCurrentPosition = 0;
					List<Blog> blogList = SnsApiManager.getBlogListByTopic(mTopic, mCurrentPosition, 30);
					
					// The follow state is queried only for a logged-in user; otherwise the button
					// keeps its current text.
					if (SnsApiManager.getLoginUser() != null) {
						boolean isAttentioned = SnsApiManager.isUserAttentionTopic(SnsApiManager.getLoginUser(), mTopic);
						Message.obtain(mHandler, MSG_UPDATE_ATTENTION_BUTTON, isAttentioned ? 1 : 0, 0).sendToTarget();
					}
					
					if (blogList != null) {
						mCurrentPosition += blogList.size();
					}
					
					// Posted even when blogList is null; handleMessage then skips the update, so
					// the old list stays.
					Message.obtain(mHandler, MSG_UPDATE_BLOG_LIST, blogList).sendToTarget();
					sendHiddenWaitDialogMessage();
				}
			};
			mLoadThread.start();
		}
	}
	
	/**
	 * Replaces the adapter content with one BlogNode per Blog; called with null, it leaves the
	 * adapter empty.
	 */
	private void updateBlogList(List<Blog> blogs) {
		mBlogAdapter.clear();
		if (blogs != null) {
			for (Blog b : blogs) {
				BlogNode node = new BlogNode(b);
				mBlogAdapter.addItem(node);
			}
			mBlogAdapter.refresh();
		} else {
			mBlogAdapter.refresh();
		}
	}
	
	/**
	 * Appends a page after the current items; a null or empty page changes nothing and skips the
	 * refresh.
	 */
	private void addBlogList(List<Blog> blogs) {
		if ((blogs == null) || (blogs.isEmpty())) {
			return ;
		}
		
		for (Blog b : blogs) {
			BlogNode node = new BlogNode(b);
			mBlogAdapter.addItem(node);
		}
		mBlogAdapter.refresh();
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		this.findButtonAndSetListenerThis(R.id.back_button);
		this.mAttentionButton = this.findButtonAndSetListenerThis(R.id.activity_topic_attention_button);
		this.findButtonAndSetListenerThis(R.id.activity_topic_join_button);
		this.findButtonAndSetListenerThis(R.id.back_button);
		
		TextView t = this.findTextView(R.id.activity_top_title_textview);
		// The title shows the topic after StringTools.removeStringPrefixAndSufixx is applied with
		// "#" for both ends.
		t.setText(StringTools.removeStringPrefixAndSufixx(mTopic, "#", "#"));
		
		this.mBlogListView = (PullToRefreshListView)findViewById(R.id.activity_topic_blog_listview);
		this.mBlogAdapter = new BlogAdapter(this, this.mBlogListView.getRefreshableView());
		this.mBlogListView.setAdapter(this.mBlogAdapter);
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		
		this.mBlogAdapter.setOnContentImageClickListener(new BlogAdapter.OnContentImageClickListener() {
            @Override
            public void onClickContentImage(View contentView, int position) {
            	
            	// position indexes the adapter's BlogNode items, so the Blog is read from the node
            	// that was clicked.
            	BlogNode node = (BlogNode) mBlogAdapter.getItem(position);
            	Blog b        = node.blog;
            	
            	// type 2: video, type 1: image
            	if (b.type == 2) {
            		// Video blogs open the video player with the media URL and the title. Image
            		// blogs open the photo viewer with the URL only. Any other type does nothing.
            		Intent i = new Intent(TopicBlogActivity.this, ShowNetworkVideoActivity2.class);
	       			 i.putExtra("show_network_photo_url"  , b.mediaUrl);
	       			 i.putExtra("show_network_photo_title", b.title);
	       			 startActivity(i);
            	} else if (b.type == 1) {
            		Intent i = new Intent(TopicBlogActivity.this, ShowNetworkPhotoActivity.class);
	       			 i.putExtra("show_network_photo_url", b.mediaUrl);
	       			 startActivity(i);
            	}            	
            }

			@Override
			public void onClickUserIcon(View contentView, int position) {
				BlogNode node = (BlogNode) mBlogAdapter.getItem(position);
            	Blog b        = node.blog;
            	
            	Intent i = new Intent(TopicBlogActivity.this, UserInfoActivity.class);
            	i.putExtra("user_info", b.user);
            	startActivity(i);
			}
        });
		
		this.mBlogAdapter.setOnTopicClickListener(new BlogAdapter.OnTopicClickListener() {

			@Override
			public void onClickTopic(String topic) {
				// Tapping a topic inside a blog opens another instance of this activity for that
				// topic, stacked on the current one.
				Intent i = new Intent(TopicBlogActivity.this, TopicBlogActivity.class);
				i.putExtra("TOPIC", topic);
				startActivity(i);
			}
			
		});
		
		this.mBlogAdapter.setOnOpButtonClickListener(new BlogAdapter.OnOpButtonClickListener() {
			@Override
			public void onClickShareButton(View view, int position) {
				 BlogNode node = (BlogNode) mBlogAdapter.getItem(position);
				 if (node != null) {
					 // Share text falls back to an empty string. The blog's url is passed as the
					 // share title and the rendered content view as the image. Only type 1 and
					 // type 2 blogs are shared.
					 String shareContent = getString(R.string.x_blog_share);
					 if (shareContent == null) { shareContent = ""; }
					 
					 String shareTitle = node.blog.url;
					 View  shareImageView = mBlogAdapter.getContentView(position);
					 
					 if (node.blog.type == 1) {
						 ShareSDKManager.showShareImage(TopicBlogActivity.this, shareContent, shareTitle, shareImageView);
					 } else if (node.blog.type == 2) {
						 ShareSDKManager.showShareVideo(TopicBlogActivity.this, shareContent, shareTitle, shareImageView);
					 }
					 
				 }
			}

			@Override
			public void onClickPraiseButton(final Button praiseButton, final TextView praiseTextView, final int position) {
				// Without a logged-in user, a praise tap opens the login screen and nothing else
				// changes.
				User user = SnsApiManager.getLoginUser();
				if (user == null) {
					gotoActivity(UserLoginActivity.class);
				} else {
					BlogNode node = (BlogNode) mBlogAdapter.getItem(position);
					
					Blog b = node.blog;
					
					// The UI changes before the server call. An unselected button means like, so a
					// count of 5 becomes 6 and the button turns selected. A selected button means
					// unlike, so 6 becomes 5.
					boolean isSelcted = praiseButton.isSelected();
					if (!isSelcted) {
						node.blog.isUserLiked = true;
						b.likeCount += 1;
						
					} else {
						node.blog.isUserLiked = false;
						b.likeCount -= 1;
					}
					
					praiseButton.setSelected(node.blog.isUserLiked);
					praiseTextView.setText("" + b.likeCount);
					
					// r carries the new state: true to like when the button was unselected, false
					// to unlike. LikeThread sends it in the background and the code does not wait
					// for it.
					boolean r = true;
					if (isSelcted) {
						r = false;
					}
					SnsApiManager.LikeThread l = new SnsApiManager.LikeThread(user, b, r);
					l.start();
				}
			}
			
			@Override
			public void onClickCommentButton(View view, int position) {
				BlogNode node = (BlogNode)mBlogAdapter.getItem(position);
				Blog b         = node.blog;
				
				Intent intent = new Intent(TopicBlogActivity.this,BlogCommentActicity.class);
				intent.putExtra("blog", b);
				// Started for a result under REQUEST_PUBLISH_COMMENT; when the user returns,
				// onResume reloads the list.
				startActivityForResult(intent, REQUEST_PUBLISH_COMMENT);
			}
		});
		
		
		// Pull-down reloads from offset 0 and replaces the list; pull-up fetches the next 30 from
		// mCurrentPosition and appends them. Each posts the list first, then the stop message that
		// ends the refresh indicator.
		this.mBlogListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Thread th = new Thread() {
					@Override
					public void run() {
						mCurrentPosition = 0;
						List<Blog> blogList = SnsApiManager.getBlogListByTopic(mTopic, mCurrentPosition, 30);
						if (blogList != null) {
							mCurrentPosition += blogList.size();
						}
						
						Message.obtain(mHandler, MSG_UPDATE_BLOG_LIST, blogList).sendToTarget();
						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_REFRESH);
					}
				};
				th.start();	
			}
			

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Thread th = new Thread() {
					@Override
					public void run() {
						// Uses the offset left by the last load: after pages of 30 and 12 it is
						// 42. A null page leaves it unchanged, so the next pull tries the same
						// offset.
						List<Blog> blogList = SnsApiManager.getBlogListByTopic(mTopic, mCurrentPosition, 30);
						if (blogList != null) {
							mCurrentPosition += blogList.size();
						}
						
						Message.obtain(mHandler, MSG_ADD_BLOG_LIST, blogList).sendToTarget();
						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOADMORE);
					}
				};
				th.start();	
			}

		});
	}
	
	
	/**
	 * Chooses follow or unfollow by comparing the button's text with the not-followed string, so
	 * that text is the only record of the state. The toast and the new text show at once, while
	 * AttentionTopicThread sends the request in the background.
	 */
	private void onClickAttentionButton() {
		User u = SnsApiManager.getLoginUser();
		if (u == null) {
			gotoActivity(UserLoginActivity.class);
		} else {
			if (this.mAttentionButton.getText().toString().equals(getString(R.string.topic_atttenion))) {
				SnsApiManager.AttentionTopicThread a = new SnsApiManager.AttentionTopicThread(u, mTopic, true);
				a.start();
				
				TLog.Toast(this, this.getString(R.string.attention_success));
				this.mAttentionButton.setText(this.getString(R.string.topic_atttenioned));
			} else {
				SnsApiManager.AttentionTopicThread a = new SnsApiManager.AttentionTopicThread(u, mTopic, false);
				a.start();
				
				TLog.Toast(this, this.getString(R.string.unattention_success));
				this.mAttentionButton.setText(this.getString(R.string.topic_atttenion));
			}
		}
	}
	
	private void onClickJoinButton() {
		Intent i = new Intent(this, PublishActivity.class);
		// Opens the publish screen with this topic in PUBLISH_TOPIC.
		i.putExtra("PUBLISH_TOPIC", mTopic);
		startActivity(i);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.activity_topic_join_button:
			onClickJoinButton();
			break;
		case R.id.activity_topic_attention_button:
			onClickAttentionButton();
			break;
		}
		
	}
}
