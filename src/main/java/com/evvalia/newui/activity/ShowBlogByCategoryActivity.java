/*
 * Shows a paged list of blog posts for the single category given by the "blog_category" extra.
 * Fetch threads ask ShareManager for pages of 30 starting at the shared offset state, advance
 * state by the number received, and post the result to the handler. onMessage then either replaces
 * the list through updateBlogList or appends to it through addBlogList. Pull-down resets the
 * offset and reloads, while pull-up continues from the offset. Listeners on the adapter open media
 * viewers, the poster's profile, hashtag topics and sharing, toggle likes, and start the comment
 * screen, whose result raises the comment count of the row that was remembered.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.activity.app.ShowNetworkPhotoActivity;
import com.evvalia.activity.app.ShowNetworkVideoActivity;
import com.evvalia.activity.community.CommunityActivity;
import com.evvalia.activity.community.CommunityBlogCommentActicity;
import com.evvalia.activity.community.CommunityTopicBlogActivity;
import com.evvalia.activity.community.CommunityUserInfoActivity;
import com.evvalia.activity.community.CommunityUserLoginActivity;
import com.evvalia.adapter.blog.HashtagListener;
import com.evvalia.adapter.blog.ImageListener;
import com.evvalia.adapter.blog.ItemActionListener;
import com.evvalia.adapter.blog.PostListAdapter;
import com.evvalia.adapter.holder.BlogHolder;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.net.BlogSendThread;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.ShareHelper;
import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class ShowBlogByCategoryActivity extends CommunityActivity {
	/**
	 * Message codes that the fetch threads send to the handler and that onMessage dispatches.
	 */
	private static final int MSG_UPDATE_BLOG_LIST = 1;
	private static final int MSG_REFRESH_LISTVIEW_STOP_REFRESH = 2;
	private static final int MSG_REFRESH_LISTVIEW_STOP_LOADMORE = 3;
	private static final int MSG_REFRESH_LISTVIEW_LOAD_VISIBLE = 4;
	private static final int MSG_ADD_BLOG_LIST = 5;
	
	/**
	 * Request code for the comment screen, matched again in onActivityResult.
	 */
	private static final int REQUEST_PUBLISH_COMMENT = 1;
	
	/**
	 * Values 1, 2 and 3 pick the title in init, and the value is also passed to every fetch. Any
	 * other value, including the default 0 when the extra is missing, leaves the title unset.
	 */
	private int mBlogCategory;
	
	private TextView mTitleTextView = null;
	private PullToRefreshListView mTopicsListView = null;
	private PostListAdapter mTopicsAdapter = null;
	
	/**
	 * Stays -1 until a comment is first opened, and is then read in onActivityResult to find the
	 * row to update.
	 */
	private int mPublishCommentPosition = -1;
	
	/**
	 * Worker threads only post messages, so every adapter and list-view change happens here on the
	 * handler's thread.
	 */
	@Override
	protected void onMessage(Message msg){
		super.onMessage(msg);
		switch(msg.what){
		case MSG_UPDATE_BLOG_LIST:
			// A failed fetch posts a null obj, which skips the update and keeps the rows already
			// shown.
			if(msg.obj != null){
				updateBlogList((List<Blog>)msg.obj);
			}
			break;
		// The stop-refresh and stop-loadmore codes both end the pull indicator in the same way.
		case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
			mTopicsListView.onRefreshComplete();
			break;
		case MSG_REFRESH_LISTVIEW_STOP_LOADMORE:
			mTopicsListView.onRefreshComplete();
			break;
		case MSG_ADD_BLOG_LIST:
			if(msg.obj != null){
				addBlogList((List<Blog>)msg.obj);
			}
			break;
		}
	}
	private void updateBlogList(List<Blog> list){
		// The list is cleared even when the new list is null, so a null list leaves the view empty
		// after the refresh.
		mTopicsAdapter.clearItems();
		if(list != null){
			for(Blog blog : list){
				mTopicsAdapter.addItem(new BlogModel(blog));
			}
			mTopicsAdapter.refresh();
		}else{
			mTopicsAdapter.refresh();
		}
	}
	private void addBlogList(List<Blog> list){
		// A null or empty page, such as one past the last post, returns without refreshing and
		// leaves the rows unchanged.
		if(list == null){
			return;
		}
		if(list.isEmpty()){
			return;
		}
		
		for(Blog blog : list){
			mTopicsAdapter.addItem(new BlogModel(blog));
		}
		mTopicsAdapter.refresh();
	}
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_topics_by_type);
		if(getIntent() != null){
			// The category is read before init, because init picks the title from it.
			mBlogCategory = getIntent().getIntExtra("blog_category", 0);
		}
		init();
		// initViews must follow init, because it attaches listeners to the adapter and list view
		// that init creates.
		initViews();
		
		//这里开始进行获取数据
		new Thread() {
			public void run() {
				showWaitDialog();
				// First page starts at offset 0; state then holds how many blogs have
				// been loaded, e.g. 30 after a full first page.
				state = 0;
				List<Blog> retList = ShareManager.getPostsByCategory(state,
						30,
						mBlogCategory);
				// A null result leaves state unchanged, so the next pull-up asks for the same
				// offset again.
				if (retList != null) {
					state = state + retList.size();
				}
				// The message is sent even when retList is null, and onMessage ignores a null obj.
				Message.obtain(handler, MSG_UPDATE_BLOG_LIST, retList)
						.sendToTarget();
				hideWaitDialog();
			}
		}.start();
	}
	@Override
	protected void init(){
		super.init();
		//相关的检索
		this.findClickableButton(R.id.back_button);
		
		mTitleTextView = findTextView(R.id.activity_show_topics_by_type_title_textview);
		
		// These values match the extras that CommunityClassifyFragment sends for its three tiles.
		if(mBlogCategory == 1){
			mTitleTextView.setText(getString(R.string.scenery_blockbuster));
		}else if(mBlogCategory == 2){
			mTitleTextView.setText(getString(R.string.readily_shoot));
		}else if(mBlogCategory == 3){
			mTitleTextView.setText(getString(R.string.courtesy_drive));
		}
		
		mTopicsListView = (PullToRefreshListView)findViewById(R.id.activity_show_topics_by_type_topics_listview);
		mTopicsAdapter = new PostListAdapter(this,mTopicsListView.getRefreshableView());
		mTopicsListView.setAdapter(mTopicsAdapter);

	}
	@Override
	protected void initViews(){
		super.initViews();
		
		mTopicsAdapter.setImageListener(new ImageListener() {
			@Override
			public void onImageClick(int position) {
				BlogModel blogNode = (BlogModel)mTopicsAdapter.getItem(position);
				Blog blog = blogNode.blog;
				// Type 2 opens the video viewer with the URL and title, and type 1 opens the photo
				// viewer with the URL only. Any other type does nothing.
				if(blog.type == 2){
					Intent intent = new Intent(ShowBlogByCategoryActivity.this,ShowNetworkVideoActivity.class);
					intent.putExtra("show_network_photo_url", blog.mediaUrl);
					intent.putExtra("show_network_photo_title", blog.title);
					ShowBlogByCategoryActivity.this.startActivity(intent);
				}else if(blog.type == 1){
					Intent intent = new Intent(ShowBlogByCategoryActivity.this, ShowNetworkPhotoActivity.class);
					intent.putExtra("show_network_photo_url", blog.mediaUrl);
					ShowBlogByCategoryActivity.this.startActivity(intent);
				}
			}
			@Override
			public void onMaskClick(int position) {
				BlogModel blogNode = (BlogModel)mTopicsAdapter.getItem(position);
				Blog blog = blogNode.blog;
				// Tapping the mask opens the profile of the blog's author, passed as "user_info".
				Intent intent = new Intent(ShowBlogByCategoryActivity.this,CommunityUserInfoActivity.class);		//用户试图
				intent.putExtra("user_info", blog.user);
				ShowBlogByCategoryActivity.this.startActivity(intent);
			}
		});
		mTopicsAdapter.setHashtagListener(new HashtagListener() {
			@Override
			public void onHashtagClick(String topic) {
				Intent intent = new Intent(ShowBlogByCategoryActivity.this, CommunityTopicBlogActivity.class);
				intent.putExtra("TOPIC", topic);
				ShowBlogByCategoryActivity.this.startActivity(intent);
			}
		});
		mTopicsAdapter.setItemActionListener(new ItemActionListener() {
			@Override
			public void onItemOpen(int position) {
				// Type 1 is shared together with the row's image view, and type 2 is shared as a
				// web page. Other types and missing items share nothing.
				BlogModel item = (BlogModel)mTopicsAdapter.getItem(position);
				if(item != null){
					String share_title = getString(R.string.x_blog_share);
	                if (share_title == null) {
	                    share_title = "";
	                }
	                String share_url = item.blog.url;
	                View contentView = mTopicsAdapter.getImageView(position);
	                if(item.blog.type == 1){
	                	ShareHelper.shareView(ShowBlogByCategoryActivity.this,share_title,share_url,contentView);
	                }else if(item.blog.type == 2){
	                	ShareHelper.shareWebPage(ShowBlogByCategoryActivity.this,share_title,share_url,contentView);
	                }
				}
			}

			@Override
			public void onItemLike(int position) {
                //点赞
                User loginUser = ShareManager.getCurrentUser();
                // A user who is not logged in is sent to the login screen, and nothing else
                // changes.
                if (loginUser == null) {
                	openActivity(CommunityUserLoginActivity.class);
                } else {
                	BlogHolder holder = mTopicsAdapter.getHolder(position);
                	// Without a holder for this position there is no button to read, so the tap is
                	// ignored.
                	if (holder == null) {
                		return;
                	}
        			BlogModel blogNode = (BlogModel)mTopicsAdapter.getItem(position);
        			Blog blog = blogNode.blog;
        			boolean isLike = false;
        			// The direction comes from the button's selected state, not from
        			// blog.isUserLiked. For example, with likeCount 7 and the button unselected,
        			// the tap likes the post, likeCount becomes 8 and the button becomes selected;
        			// a second tap goes back to 7.
        			if(!holder.followButton.isSelected()){
        				isLike = true;
        			}
        			blogNode.blog.isUserLiked = isLike;
        			if(isLike){
        				blog.likeCount = blog.likeCount + 1;
        			}else{
        				blog.likeCount = blog.likeCount - 1;
        			}
        			holder.followButton.setSelected(blogNode.blog.isUserLiked);
        			holder.countText.setText(blog.likeCount + "");
        			//调用接口
        			BlogSendThread likeThread = new BlogSendThread(loginUser, blog, isLike);
        			likeThread.start();
                }
			}

			@Override
			public void onItemComment(int position) {
				BlogModel blogNode = (BlogModel)mTopicsAdapter.getItem(position);
				Blog blog = blogNode.blog;
                Intent intent = new Intent(ShowBlogByCategoryActivity.this, CommunityBlogCommentActicity.class);
                intent.putExtra("blog",blog);
                // The position is stored before the launch, because onActivityResult only receives
                // the request code.
                mPublishCommentPosition = position;
                startActivityForResult(intent, REQUEST_PUBLISH_COMMENT);
			}
		});
		mTopicsListView.setOnRefreshListener(new PullRefreshListener() {
			@Override
			public void onPullDown(
					PullToRefreshBase refreshView) {
				// Pull-down restarts at offset 0 and replaces the whole list. The handler queue
				// keeps the list update ahead of the stop message.
				new Thread() {
					public void run() {
						state = 0;
						List<Blog> retList = ShareManager.getPostsByCategory(state,
								30,
								mBlogCategory);
						if (retList != null) {
							state = state + retList.size();
						}
						Message.obtain(handler, MSG_UPDATE_BLOG_LIST, retList)
								.sendToTarget();

						handler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_REFRESH);
					}
				}.start();
			}
			@Override
			public void onPullUp(
					PullToRefreshBase pullToRefreshBase) {
				new Thread() {
					public void run() {
						// Pull-up asks for the next page from state. After a full first page it
						// requests offset 30, and state becomes 60 after another full page or 42
						// after a page of 12.
						List<Blog> retList = ShareManager.getPostsByCategory(state,
								30,
								mBlogCategory);
						if (retList != null) {
							state = state + retList.size();
						}
						Message.obtain(handler, MSG_ADD_BLOG_LIST, retList).sendToTarget();

						// The stop message is sent even when the page is null or empty, so the
						// indicator always ends.
						handler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOADMORE);
					}
				}.start();
			}
		});
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
        case REQUEST_PUBLISH_COMMENT:
            //是否成功了
            if (resultCode == -1) {
                //成功了,应该把数据，更新到UI上面去
                mTopicsAdapter.incrementCommentCount(mPublishCommentPosition);
            }
            break;
        default:
            break;
        }
    }

	@Override
	public void onClick(View v) {
		// Only the back button is registered in init, through findClickableButton.
		switch(v.getId()){
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}
	
}
