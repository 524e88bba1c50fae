/*
 * Lets the user search blogs by keyword, page through the results and act on each row: open its
 * media, the author's profile or a topic, share it, like it or comment on it. A search and each
 * pull-up load-more run on their own worker thread. Each asks SnsApiManager.searchBlog for 30
 * items at the inherited offset mCurrentPosition, moves that offset on by the count returned and
 * posts the list to mHandler. handleMessage then replaces the adapter rows for a search or appends
 * them for a load-more. Both kinds of worker hold mSearchLock for the whole request, so reading
 * the offset, fetching, updating the offset and posting happen as one step.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class SearchBlogActivity extends CommunityActivity {
	
	/**
	 * Message codes the worker threads post to mHandler; the switch in handleMessage dispatches on
	 * them.
	 */
	private static final int MSG_SEARCH_BLOG_FINISH				    = 1;
	private static final int MSG_REFRESH_LISTVIEW_STOP_REFRESH      = 2; 
	private static final int MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE    = 3;
	private static final int MSG_ADD_SEARCH_BLOG_LIST			    = 4;

	/**
	 * Request code for the comment screen; onActivityResult matches it before raising the comment
	 * count of the row saved in mPublishCommentPosition.
	 */
	private static final int REQUEST_PUBLISH_COMMENT = 1;
	
	private EditText mSearchEditText = null;
	private String mSearchKey = null;
	private BlogAdapter mBlogAdapter = null;
	
	private PullToRefreshListView mBlogListView = null;
	
	/**
	 * Row whose comment button was tapped last; it stays -1 until a comment button is tapped.
	 */
	private int mPublishCommentPosition = -1;
	
	/**
	 * Set by the click and cleared by the search worker once it has posted, so a second tap during
	 * a running search starts no new thread.
	 */
	private boolean mIsSearching = false;

	/**
	 * Held by the worker threads for a whole page request, so the offset and the posted pages of
	 * a search and a load-more never interleave.
	 */
	private final Object mSearchLock = new Object();

	@Override
	protected void handleMessage(Message msg){
		super.handleMessage(msg);
		// Search results and load-more pages both arrive here; a null list from a failed fetch is
		// skipped, so the adapter keeps the rows it had.
		switch (msg.what) {
		case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
			mBlogListView.onRefreshComplete();
			break;
		case MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE:
			mBlogListView.onRefreshComplete();
			break;
		case MSG_ADD_SEARCH_BLOG_LIST:
			if(msg.obj != null){
				addBlogList((List<Blog>) msg.obj);
			}
			break;
		case MSG_SEARCH_BLOG_FINISH:
			if(msg.obj != null){
				updateBlogList((List<Blog>) msg.obj);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_blog_layout);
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
		findButtonAndSetListenerThis(R.id.activity_search_blog_search_button);
		
		mSearchEditText = this.findEditView(R.id.activity_search_blog_search_edittext);
		mBlogListView  = (PullToRefreshListView) findViewById(R.id.activity_search_blog_blog_listview);
		mBlogAdapter = new BlogAdapter(this, mBlogListView.getRefreshableView());
		mBlogListView.setAdapter(mBlogAdapter);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		
		this.mBlogAdapter.setOnContentImageClickListener(new BlogAdapter.OnContentImageClickListener() {
			
			@Override
			public void onClickContentImage(View view, int position) {
				
				BlogNode blogNode = (BlogNode)mBlogAdapter.getItem(position);
				Blog blog = blogNode.blog;
				
				// type 2: video, type 1: picture
				if(blog.type == 2){
					Intent intent = new Intent(SearchBlogActivity.this, ShowNetworkVideoActivity2.class);
					intent.putExtra("show_network_photo_url",  blog.mediaUrl);
					intent.putExtra("show_network_photo_title",  blog.title);
					SearchBlogActivity.this.startActivity(intent);
				}
				else if(blog.type == 1){
					Intent intent = new Intent(SearchBlogActivity.this, ShowNetworkPhotoActivity.class);
					intent.putExtra("show_network_photo_url", blog.mediaUrl);
					SearchBlogActivity.this.startActivity(intent);
				}
			}
			
			@Override
			public void onClickUserIcon(View view, int position) {
				
				BlogNode blogNode = (BlogNode)mBlogAdapter.getItem(position);
				Blog blog = blogNode.blog;
		
				Intent intent = new Intent(SearchBlogActivity.this, UserInfoActivity.class);
				intent.putExtra("user_info", blog.user);
				SearchBlogActivity.this.startActivity(intent);
			}
		});
		
		this.mBlogAdapter.setOnTopicClickListener(new BlogAdapter.OnTopicClickListener() {
			
			@Override
			public void onClickTopic(String topic) {
				Intent intent = new Intent(SearchBlogActivity.this, TopicBlogActivity.class);
				intent.putExtra("TOPIC", topic);
				SearchBlogActivity.this.startActivity(intent);
			}
		});
		
		this.mBlogAdapter.setOnOpButtonClickListener(new BlogAdapter.OnOpButtonClickListener() {
			@Override
			public void onClickShareButton(View view, int position) {
				BlogNode blogNode = (BlogNode)mBlogAdapter.getItem(position);
				if(blogNode != null){
					String title = getString(R.string.x_blog_share);
					if(title == null){
						title = "";
					}
					String url = blogNode.blog.url;
					// The row's rendered view goes to the share call along with the blog URL.
					View contentView = mBlogAdapter.getContentView(position);
					if(blogNode.blog.type == 1){
						ShareSDKManager.showShareImage(SearchBlogActivity.this, title, url, contentView);
					}
					else if(blogNode.blog.type == 2){
						ShareSDKManager.showShareVideo(SearchBlogActivity.this, title, url, contentView);
					}
				}
			}
			
			@Override
			public void onClickPraiseButton(Button button, TextView textView, int position) {
				User loginUser = SnsApiManager.getLoginUser();
				if(loginUser == null){
					gotoActivity(UserLoginActivity.class);
				}
				else{
					BlogNode blogNode = (BlogNode)mBlogAdapter.getItem(position);
					Blog blog = blogNode.blog;
					// The button's selected state is taken as the current like state. Example: an
					// unselected button with likeCount 5 becomes liked with 6, the text shows 6,
					// and LikeThread starts with true; tapping again goes back to 5 and sends
					// false. The count changes locally and the server call is not awaited.
					boolean isCurrentSelected = button.isSelected(); 
					
					if(isCurrentSelected == false){
						blogNode.blog.isUserLiked = true;
						blog.likeCount++;
					}
					else{
						blogNode.blog.isUserLiked = false;
						blog.likeCount--;
					}
					
					button.setSelected(blogNode.blog.isUserLiked);
					textView.setText(blog.likeCount + "");
					
					new SnsApiManager.LikeThread(loginUser, blog, !isCurrentSelected).start();
				}
			}
			
			@Override
			public void onClickCommentButton(View view, int position) {
				BlogNode blogNode = (BlogNode)mBlogAdapter.getItem(position);
				Blog blog = blogNode.blog;
				
				Intent intent = new Intent(SearchBlogActivity.this, BlogCommentActicity.class);
				intent.putExtra("blog", blog);
				// Saved before launching so the result can be applied to this row.
				mPublishCommentPosition = position;
				startActivityForResult(intent, REQUEST_PUBLISH_COMMENT);
			}
		});
		
		mBlogListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(){
					@Override
					public void run(){
						// Holding mSearchLock across the fetch keeps a new search from resetting
						// the offset between this read and the update below.
						synchronized(mSearchLock){
							List<Blog> blogList = SnsApiManager.searchBlog(mSearchKey, mCurrentPosition, 30);
							if(blogList != null){
								// The offset moves by the actual count. Example: offset 30 with 12
								// blogs returned means the next load starts at 42. A null result
								// leaves the offset unchanged.
								mCurrentPosition += blogList.size();
							}
							// The stop message is sent before the page whatever the result, so the
							// pull-up spinner ends even when the fetch fails.
							mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE);
							Message.obtain(mHandler, MSG_ADD_SEARCH_BLOG_LIST, blogList).sendToTarget();
						}
					}
				}.start();
			}
			
		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == REQUEST_PUBLISH_COMMENT && resultCode == RESULT_OK){
			// Only a successful return from the comment screen raises the count.
			mBlogAdapter.addCommentValue(mPublishCommentPosition);
		}
	}

	private void onClickSearchButton(){
		// Kept in the field so later load-more threads search the same text.
		mSearchKey = mSearchEditText.getText().toString();
		if(mSearchKey != null && mSearchKey.length() != 0){
			hiddenKeyBoard();
			if(mIsSearching == false){
				mIsSearching = true;
				new Thread(){
					@Override
					public void run(){
						sendShowWaitDialogMessage();
						// The offset is reset on the worker thread under mSearchLock, so a
						// load-more that is still running finishes before it is moved.
						synchronized(mSearchLock){
							mCurrentPosition = 0;
							List<Blog> blogList = SnsApiManager.searchBlog(mSearchKey, mCurrentPosition, 30);
							if(blogList != null){
								mCurrentPosition += blogList.size();
							}
							Message.obtain(mHandler, MSG_SEARCH_BLOG_FINISH, blogList).sendToTarget();
						}
						// Cleared outside the lock after the result is posted, which lets the next
						// search tap start a thread.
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
	
	
	private void updateBlogList(List<Blog> blogList){
		// A new search replaces every row, while addBlogList appends.
		mBlogAdapter.clear();
		if(blogList != null){
			for(Blog b : blogList){
				mBlogAdapter.addItem(new BlogNode(b));
			}
		}
		mBlogAdapter.refresh();
	}
	
	private void addBlogList(List<Blog> blogList){
		// An empty page adds nothing and skips the adapter refresh.
		if(blogList == null || blogList.isEmpty() == true){
			return;
		}
		
		for(Blog b : blogList){
			mBlogAdapter.addItem(new BlogNode(b));
		}
		mBlogAdapter.refresh();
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
		case R.id.activity_search_blog_search_button:
			onClickSearchButton();
		break;
		}
	}
}
