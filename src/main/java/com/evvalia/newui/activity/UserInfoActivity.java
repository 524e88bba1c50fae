/*
 * Shows one user's profile: avatar, nickname, numeric id, follow and fan counts, a grid of their
 * blog posts and a follow toggle. The User arrives as the "user_info" Parcelable extra in
 * onCreate, before setupViews and setListeners run, and onResume calls refreshView each time the
 * screen comes back. Network calls run on plain background threads that post their results to
 * mHandler under the four MSG_ codes, and handleMessage writes them into the views. The offset
 * mCurrentPosition is reset to 0 by refreshView and moved forward by each page of up to 30 posts,
 * so pull-up paging continues from where the last load stopped.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.activity.ShowNetworkPhotoActivity;
import com.evvalia.community.SnsApiManager;
import com.evvalia.newui.activity.adapter.UserInfoTopicsAdapter;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.NetworkImageCacheLoader;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshGridView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class UserInfoActivity extends CommunityActivity	{

	private static final String TAG = "UserInfoActivity";
	
	/**
	 * Message codes posted from the worker threads in refreshView and onPullUpToRefresh; each one
	 * has its own case in handleMessage.
	 */
	private static final int MSG_LOAD_USER_TOPICS = 1;
	private static final int MSG_LOAD_USER_ATTENTION_AND_FANS_COUNT = 2;
	private static final int MSG_IS_USER_ATTENTION_THIS_ONE = 3;
	private static final int MSG_LOAD_MORE_USER_BLOG_FINISH = 4;
	
	private ImageView mUserIconImageView = null;
	private TextView mUserNameTextView = null;
	private TextView mAccountIdTextView = null;
	
	private TextView mAttentionTextView = null;
	private TextView mFansTextView = null;
	private PullToRefreshGridView mUserBlogGridView = null;
	private UserInfoTopicsAdapter mAdapter = null;
	private Button mAttentionButton = null;
	private String mAttentionNormalString = null;
	private String mAttentionSelectedString = null;
	
	private User mUserInfo = null;
	private Bitmap mEmptyBitmap = null;
	
	/**
	 * Avatar decode size in pixels, -1 until setupViews converts 50dp; refreshView uses it both as
	 * the memory-cache lookup size and as the loader's target size.
	 */
	private int mUserIconWidth = -1;
	private int mUserIconHeight = -1;
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what)	{
		
		case MSG_LOAD_USER_TOPICS:
			// A null list means the first page could not be loaded, so the grid keeps whatever it
			// showed before.
			if ((List<Blog>)msg.obj != null)	{
				refreshUserTopics((List<Blog>)msg.obj);
			}
			break;
			
		case MSG_LOAD_USER_ATTENTION_AND_FANS_COUNT:
			// arg1 and arg2 carry the follow and fan counts as ints, shown as plain decimal text.
			if (mAttentionTextView != null)	{
				mAttentionTextView.setText("" + msg.arg1);
			}
			if (mFansTextView != null)	{
				mFansTextView.setText("" + msg.arg2);
			}
			break;
		case MSG_IS_USER_ATTENTION_THIS_ONE:
			// arg1 is 1 when the logged-in user already follows this profile, else 0; selection
			// state and label always change together so onClickAttentionButton can read the follow
			// state back from isSelected().
			if (msg.arg1 > 0)	{
				mAttentionButton.setSelected(true);
				mAttentionButton.setText(mAttentionSelectedString);
			}
			else	{
				mAttentionButton.setSelected(false);
				mAttentionButton.setText(mAttentionNormalString);
			}
			
			User user = SnsApiManager.getLoginUser();
			// The button starts hidden after setupViews and is made visible only here, for a
			// logged-in viewer looking at someone else's profile.
			if (user != null && mUserInfo != null && user.id != mUserInfo.id)	{
				mAttentionButton.setVisibility(View.VISIBLE);
			}
			break;
		case MSG_LOAD_MORE_USER_BLOG_FINISH:
			// The pull-up spinner is stopped on every result; arg1 is 1 only when at least one
			// post came back, so a null or empty page is never appended.
			mUserBlogGridView.onRefreshComplete();
			if (msg.arg1 > 0)	{
				mAdapter.addAll((List<Blog>)msg.obj);
				mAdapter.refresh();
			}
			break;
		}
	}

	/**
	 * Replaces the adapter's list instead of appending, and is used only for the first page.
	 */
	private void refreshUserTopics(List<Blog> blogList)	{
		mAdapter.setList(blogList);
		mAdapter.refresh();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_user_info_layout);

		if (getIntent() != null)	{
			// Read before setupViews so the visibility check there can see the profile user;
			// without the extra mUserInfo stays null and onResume shows a blank profile.
			mUserInfo = (User)getIntent().getParcelableExtra("user_info");
		}

		setupViews();
		setListeners();
	}

	@Override
	protected void onResume()	{
		super.onResume();
		// Runs on every resume, so coming back from a post or a follow list reloads the counts,
		// the follow state and the first page.
		if (mUserInfo != null)	{
			refreshView();
		}
		else	{
			mUserNameTextView.setText("");
			mAccountIdTextView.setText("");
			mUserIconImageView.setImageBitmap(null);
			mAdapter.clear();
			mAdapter.refresh();
		}
	}
	
	private void refreshView() {
		if (mUserInfo != null)	{
			mUserNameTextView.setText(mUserInfo.nickname);
			mAccountIdTextView.setText("" + mUserInfo.id);
			// Cache hit is keyed by URL and size; on a miss the loader fetches the avatar into the
			// image view asynchronously.
			Bitmap bitmap = GlobalImageMemoryCache.
					getCache(mUserInfo.avatarUrl, mUserIconWidth, mUserIconHeight);
			if (bitmap != null)	{
				mUserIconImageView.setImageBitmap(bitmap);
			}
			else	{
				new NetworkImageCacheLoader(mUserIconImageView, null).
				setImageSize(mUserIconWidth,mUserIconHeight).execute(mUserInfo.avatarUrl);
			}
			
			new Thread()	{
				@Override
				public void run()	{
					// The wait dialog stays up for the whole sequence of counts, follow check and
					// first page.
					sendShowWaitDialogMessage();
					int attentionPeopleCount = SnsApiManager.getAttentionPeopleCount(mUserInfo.id);
					int fansPeopleCount = SnsApiManager.getFansPeopleCount(mUserInfo.id);
					Message.obtain(mHandler, MSG_LOAD_USER_ATTENTION_AND_FANS_COUNT, attentionPeopleCount, fansPeopleCount).sendToTarget();
					
					User user = SnsApiManager.getLoginUser();
					// With no logged-in user no follow-state message is sent, so the follow button
					// stays hidden.
					if (user != null)	{
						boolean isAttetion = SnsApiManager.isUserAttentionOtherUser(SnsApiManager.getLoginUser(), mUserInfo);
						Message.obtain(mHandler, MSG_IS_USER_ATTENTION_THIS_ONE, isAttetion ? 1 : 0, 0).sendToTarget();
					}
					
					// Resets paging for a fresh load; for example, if 30 posts come back the next
					// pull-up asks from position 30.
					mCurrentPosition = 0;
					List<Blog> list = SnsApiManager.getUserBlogList(mUserInfo, mCurrentPosition, 30);
					
					if (list != null)	{
						mCurrentPosition += list.size();
					}
					Message.obtain(mHandler, MSG_LOAD_USER_TOPICS, list).sendToTarget();
					sendHiddenWaitDialogMessage();
				}
			}.start();
		}
	}
	
	@Override
	protected void setupViews()	{
		super.setupViews();
		
		/****************************/
		/* Top layout               */
		/****************************/
		findButtonAndSetListenerThis(R.id.back_button);
		
		mEmptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.head_unload);
		
		mUserIconImageView = findImageAndSetListenerThis(R.id.fragment_user_info_user_icon_imageview);
		mUserNameTextView = findTextView(R.id.fragment_user_info_user_name_textview);
		mAccountIdTextView = findTextView(R.id.fragment_user_info_account_id_value_textview);
		
		/****************************/
		/* User Attention View      */
		/****************************/
		findLinearLayoutAndSetListenerThis(R.id.fragment_user_info_user_attention_layout);
		findTextViewAndSetListenerThis(R.id.fragment_user_info_user_attention_textview);
		mAttentionTextView = findTextViewAndSetListenerThis(R.id.fragment_user_info_user_attention_value_textview);
		
		/****************************/
		/* User Fans View           */
		/****************************/
		findLinearLayoutAndSetListenerThis(R.id.fragment_user_info_user_fans_layout);
		findTextViewAndSetListenerThis(R.id.fragment_user_info_user_fans_textview);
		mFansTextView = findTextViewAndSetListenerThis(R.id.fragment_user_info_user_fans_value_textview);
		
		mUserBlogGridView = (PullToRefreshGridView)findViewById(R.id.fragment_user_info_user_topics_gridview);
		
		// The adapter is given the inner GridView that the pull-to-refresh wrapper holds.
		mAdapter = new UserInfoTopicsAdapter(this, mUserBlogGridView.getRefreshableView());
		mUserBlogGridView.setAdapter(mAdapter);
		
		/****************************/
		/* Bottom button            */
		/****************************/
		mAttentionButton = findButtonAndSetListenerThis(R.id.fragment_user_info_attention_button);
		mAttentionNormalString = getString(R.string.attention_TA);
		mAttentionSelectedString = getString(R.string.already_attention);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 50dp in pixels for the current density, truncated by the int cast, e.g. 100 at density
		// 2.0.
		mUserIconWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm));
		mUserIconHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm));
		User user = SnsApiManager.getLoginUser();
		// The button is hidden on both paths here; handleMessage decides later whether to show it.
		if (user != null && mUserInfo != null && user.id != mUserInfo.id)	{
			mAttentionButton.setVisibility(View.GONE);
		}
		else	{
			mAttentionButton.setVisibility(View.GONE);
		}
	}	

	@Override
	protected void setListeners()	{
		super.setListeners();
		mUserBlogGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()	{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(UserInfoActivity.this, BlogDetailActivity.class);
				// The tapped Blog is passed as the "blog" extra to the detail screen.
				Blog blog = (Blog)mAdapter.getItem(position);
				intent.putExtra("blog", blog);
				startActivity(intent);
			}
		});
		
		mUserBlogGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>()	{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pulling down does not reload anything; it just ends the refresh animation at
				// once, since reloading happens in onResume.
				refreshView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				new Thread()	{
					@Override
					public void run() {
						// Asks for 30 posts from the current offset, e.g. offset 30 with 12
						// returned moves it to 42; a null or empty result leaves the offset as it
						// was, so the next pull asks for the same position.
						List<Blog> blogList = SnsApiManager.getUserBlogList(mUserInfo, mCurrentPosition, 30);
						int flag = 0;
						if (blogList != null && blogList.size() > 0)	{
							mCurrentPosition += blogList.size();
							flag = 1;
						}
						Message.obtain(mHandler, MSG_LOAD_MORE_USER_BLOG_FINISH, flag, 0, blogList).sendToTarget();
					}
				}.start();
			}
		});
	}

	private void onClickAttentionButton()	{
		// A viewer who is not logged in goes to the login screen, and following yourself is
		// refused with a toast.
		User user = SnsApiManager.getLoginUser();
		if (user == null)	{
			gotoActivity(UserLoginActivity.class);
		}
		else
		if (mUserInfo != null)	{
			if (mUserInfo.id == user.id)	{
				TLog.Toast(this, getString(R.string.can_not_attention_self));
			}
			else	{
				// Label and selection flip before the follow or unfollow thread starts, and that
				// thread's result is never read back here.
				if (mAttentionButton.isSelected())	{
					mAttentionButton.setSelected(false);
					mAttentionButton.setText(mAttentionNormalString);
					new SnsApiManager.AttentionPeopleThread(user, mUserInfo, false).start();
					
				}
				else	{
					mAttentionButton.setSelected(true);
					mAttentionButton.setText(mAttentionSelectedString);
					new SnsApiManager.AttentionPeopleThread(user, mUserInfo, true).start();
				}
			}
		}
	}
	
	private void onClickAttentionPeople()	{
		Intent intent = new Intent(this, AttentionPeopleActivity.class);
		intent.putExtra("user_info", mUserInfo);
		startActivity(intent);
	}

	private void onClickFansPeople() {
		Intent intent = new Intent(this, FansPeopleActivity.class);
		intent.putExtra("user_info", mUserInfo);
		startActivity(intent);
	}

	private void onClickUserIcon()	{
		// With no profile user a tap on the avatar goes to login; otherwise the avatar URL opens
		// in the full photo viewer.
		if (mUserInfo == null)	{
			gotoActivity(UserLoginActivity.class);
		}
		else	{
			Intent intent = new Intent(this, ShowNetworkPhotoActivity.class);
			intent.putExtra("show_network_photo_url", mUserInfo.avatarUrl);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())	{
		case R.id.back_button:
			finish();
			break;
		case R.id.fragment_user_info_user_icon_imageview:
			onClickUserIcon();
			break;
		case R.id.fragment_user_info_attention_button:
			onClickAttentionButton();
			break;
		// The layout, its label and its value all lead to the same list, so a tap anywhere on the
		// row works.
		case R.id.fragment_user_info_user_attention_layout:
		case R.id.fragment_user_info_user_attention_textview:
		case R.id.fragment_user_info_user_attention_value_textview:
			onClickAttentionPeople();
			break;
		case R.id.fragment_user_info_user_fans_layout:
		case R.id.fragment_user_info_user_fans_textview:
		case R.id.fragment_user_info_user_fans_value_textview:
			onClickFansPeople();
			break;
		}
	}
}
