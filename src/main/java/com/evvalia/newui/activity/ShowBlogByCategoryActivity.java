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
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

/**
 * Lists blogs of one category passed in the "blog_category" extra, loaded 30 at a time with pull
 * down to reload and pull up to append.
 */
public class ShowBlogByCategoryActivity extends CommunityActivity {
	private static final int MSG_UPDATE_BLOG_LIST = 1;
	private static final int MSG_REFRESH_LISTVIEW_STOP_REFRESH = 2;
	private static final int MSG_REFRESH_LISTVIEW_STOP_LOADMORE = 3;
	private static final int MSG_REFRESH_LISTVIEW_LOAD_VISIBLE = 4;
	private static final int MSG_ADD_BLOG_LIST = 5;
	
	private static final int REQUEST_PUBLISH_COMMENT = 1;
	
	private int mBlogCategory;
	
	private TextView mTitleTextView = null;
	private PullToRefreshListView mTopicsListView = null;
	private BlogAdapter mTopicsAdapter = null;
	
	/**
	 * Row that opened the comment screen, so a successful result can bump that row's comment
	 * count; -1 until a comment button is pressed.
	 */
	private int mPublishCommentPosition = -1;
	
	@Override
	protected void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what){
		// Each worker thread sends its list here so the adapter is only touched on the handler's
		// thread.
		case MSG_UPDATE_BLOG_LIST:
			if(msg.obj != null){
				// A null list from a failed fetch is skipped here, so the rows shown stay as they
				// were.
				updateBlogList((List<Blog>)msg.obj);
			}
			break;
		case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
			mTopicsListView.onRefreshComplete();
			break;
		// Pull up needs the same completion call as pull down; without either message the list
		// stays in its refreshing state.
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
	/**
	 * Replaces every row; clear comes first so a reload never leaves old rows above the new ones.
	 */
	private void updateBlogList(List<Blog> list){
		mTopicsAdapter.clear();
		if(list != null){
			for(Blog blog : list){
				mTopicsAdapter.addItem(new BlogNode(blog));
			}
			mTopicsAdapter.refresh();
		}else{
			mTopicsAdapter.refresh();
		}
	}
	/**
	 * Appends a further page; a null or empty page leaves the list and adapter untouched.
	 */
	private void addBlogList(List<Blog> list){
		if(list == null){
			return;
		}
		if(list.isEmpty()){
			return;
		}
		
		for(Blog blog : list){
			mTopicsAdapter.addItem(new BlogNode(blog));
		}
		mTopicsAdapter.refresh();
	}
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_topics_by_type);
		if(getIntent() != null){
			// Missing extra gives 0, which matches none of the title cases in setupViews, so the
			// title keeps its layout text.
			mBlogCategory = getIntent().getIntExtra("blog_category", 0);
		}
		// setupViews reads mBlogCategory for the title, so the extra must be read before this
		// call.
		setupViews();
		setListeners();
		
		//这里开始进行获取数据
		new Thread() {
			public void run() {
				sendShowWaitDialogMessage();
				// First page starts at offset 0; mCurrentPosition then holds how many blogs have
				// been loaded, e.g. 30 after a full first page.
				mCurrentPosition = 0;
				List<Blog> retList = SnsApiManager.getBlogListByCategory(mCurrentPosition,
						30,
						mBlogCategory);
				if (retList != null) {
					mCurrentPosition = mCurrentPosition + retList.size();
				}
				Message.obtain(mHandler, MSG_UPDATE_BLOG_LIST, retList)
						.sendToTarget();
				sendHiddenWaitDialogMessage();
			}
		}.start();
	}
	@Override
	protected void setupViews(){
		super.setupViews();
		//相关的检索
		this.findButtonAndSetListenerThis(R.id.back_button);
		
		mTitleTextView = findTextView(R.id.activity_show_topics_by_type_title_textview);
		
		// Categories 1 to 3 match the values the classify fragment sends for its three entries.
		if(mBlogCategory == 1){
			mTitleTextView.setText(getString(R.string.scenery_blockbuster));
		}else if(mBlogCategory == 2){
			mTitleTextView.setText(getString(R.string.readily_shoot));
		}else if(mBlogCategory == 3){
			mTitleTextView.setText(getString(R.string.courtesy_drive));
		}
		
		mTopicsListView = (PullToRefreshListView)findViewById(R.id.activity_show_topics_by_type_topics_listview);
		mTopicsAdapter = new BlogAdapter(this,mTopicsListView.getRefreshableView());
		mTopicsListView.setAdapter(mTopicsAdapter);

	}
	@Override
	protected void setListeners(){
		super.setListeners();
		
		mTopicsAdapter.setOnContentImageClickListener(new BlogAdapter.OnContentImageClickListener() {
			@Override
			public void onClickContentImage(View v, int position) {
				BlogNode blogNode = (BlogNode)mTopicsAdapter.getItem(position);
				Blog blog = blogNode.blog;
				// Type 2 opens the video player with URL and title, type 1 the photo viewer with
				// URL only; other types do nothing.
				if(blog.type == 2){
					Intent intent = new Intent(ShowBlogByCategoryActivity.this,ShowNetworkVideoActivity2.class);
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
			public void onClickUserIcon(View v, int position) {
				BlogNode blogNode = (BlogNode)mTopicsAdapter.getItem(position);
				Blog blog = blogNode.blog;
				Intent intent = new Intent(ShowBlogByCategoryActivity.this,UserInfoActivity.class);		//用户试图
				intent.putExtra("user_info", blog.user);
				ShowBlogByCategoryActivity.this.startActivity(intent);
			}
		});
		mTopicsAdapter.setOnTopicClickListener(new BlogAdapter.OnTopicClickListener() {
			@Override
			public void onClickTopic(String topic) {
				Intent intent = new Intent(ShowBlogByCategoryActivity.this, TopicBlogActivity.class);
				intent.putExtra("TOPIC", topic);
				ShowBlogByCategoryActivity.this.startActivity(intent);
			}
		});
		mTopicsAdapter.setOnOpButtonClickListener(new BlogAdapter.OnOpButtonClickListener() {
			@Override
			public void onClickShareButton(View v, int position) {
				BlogNode item = (BlogNode)mTopicsAdapter.getItem(position);
				if(item != null){
					String share_title = getString(R.string.x_blog_share);
	                if (share_title == null) {
	                    share_title = "";
	                }
	                String share_url = item.blog.url;
	                View contentView = mTopicsAdapter.getContentView(position);
	                // Only types 1 and 2 can be shared; other types ignore the tap.
	                if(item.blog.type == 1){
	                	ShareSDKManager.showShareImage(ShowBlogByCategoryActivity.this,share_title,share_url,contentView);
	                }else if(item.blog.type == 2){
	                	ShareSDKManager.showShareVideo(ShowBlogByCategoryActivity.this,share_title,share_url,contentView);
	                }
				}
			}

			@Override
			public void onClickPraiseButton(Button praiseButton,TextView praiseTextView,int position) {
                //点赞
                User loginUser = SnsApiManager.getLoginUser();
                // Liking needs a logged in user; without one the login screen opens and nothing
                // changes.
                if (loginUser == null) {
                	gotoActivity(UserLoginActivity.class);
                } else {
        			BlogNode blogNode = (BlogNode)mTopicsAdapter.getItem(position);
        			Blog blog = blogNode.blog;
        			boolean isLike = false;
        			// The button's selected state is the current like state, so a tap flips it:
        			// unselected means like and adds 1, selected means unlike and subtracts 1.
        			if(!praiseButton.isSelected()){
        				isLike = true;
        			}
        			// The count and button are updated before the request thread runs, so the
        			// screen changes at once whatever the request returns.
        			blogNode.isLike = isLike;
        			if(isLike){
        				blog.likeCount = blog.likeCount + 1;
        			}else{
        				blog.likeCount = blog.likeCount - 1;
        			}
        			praiseButton.setSelected(blogNode.isLike);
        			praiseTextView.setText(blog.likeCount + "");
        			//调用接口
        			SnsApiManager.LikeThread likeThread = new SnsApiManager.LikeThread(loginUser, blog, isLike);
        			likeThread.start();
                }
			}

			@Override
			public void onClickCommentButton(View v,int position) {
				BlogNode blogNode = (BlogNode)mTopicsAdapter.getItem(position);
				Blog blog = blogNode.blog;
                Intent intent = new Intent(ShowBlogByCategoryActivity.this, BlogCommentActicity.class);
                intent.putExtra("blog",blog);
                mPublishCommentPosition = position;
                startActivityForResult(intent, REQUEST_PUBLISH_COMMENT);
			}
		});
		mTopicsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Thread() {
					public void run() {
						// Resets the offset so the reload starts from the first page again,
						// matching the full list replace in updateBlogList.
						mCurrentPosition = 0;
						List<Blog> retList = SnsApiManager.getBlogListByCategory(mCurrentPosition,
								30,
								mBlogCategory);
						if (retList != null) {
							mCurrentPosition = mCurrentPosition + retList.size();
						}
						Message.obtain(mHandler, MSG_UPDATE_BLOG_LIST, retList)
								.sendToTarget();

						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_REFRESH);
					}
				}.start();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> pullToRefreshBase) {
				new Thread() {
					public void run() {
						// Continues from the count loaded so far; a null result leaves the offset
						// as it was, so the next pull asks for the same page.
						List<Blog> retList = SnsApiManager.getBlogListByCategory(mCurrentPosition,
								30,
								mBlogCategory);
						if (retList != null) {
							mCurrentPosition = mCurrentPosition + retList.size();
						}
						Message.obtain(mHandler, MSG_ADD_BLOG_LIST, retList).sendToTarget();

						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOADMORE);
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
                mTopicsAdapter.addCommentValue(mPublishCommentPosition);
            }
            break;
        default:
            break;
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}
	
}
