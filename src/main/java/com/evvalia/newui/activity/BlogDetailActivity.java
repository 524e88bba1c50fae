/*
 * Shows one blog post passed in through the intent, with its author, time, location, 16:9
 * thumbnail and a paged comment list, and lets the user comment on it, report it or delete it.
 * Each network call through SnsApiManager runs on a background thread and posts its result as a
 * what-code to mHandler, whose handleMessage updates the views on the main thread. Comment paging
 * shares the inherited mCurrentPosition offset between the first load, pull-down refresh and
 * pull-up load more. onCreate must read the extras before setupViews, and build the adapter before
 * setListeners, because each later step reads what the earlier one set.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.sydatro.api.Blog;
import com.sydatro.api.Comment;
import com.sydatro.api.User;
import com.evvalia.activity.ShowNetworkPhotoActivity;
import com.evvalia.activity.ShowNetworkVideoActivity2;
import com.evvalia.community.SnsApiManager;
import com.evvalia.newui.activity.adapter.CommentAdapter;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.NetworkImageCacheLoader;
import com.evvalia.tools.TimeFormat;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class BlogDetailActivity extends CommunityActivity {

	/**
	 * What-codes sent to mHandler by the worker threads and read in handleMessage; the values must
	 * differ from one another for the switch to tell them apart.
	 */
	private static final int MSG_DELETE_BLOG_SUCCESS = 2;
	private static final int MSG_DELETE_BLOG_FAILED = 3;
	private static final int MSG_PUBLISH_COMMENT_FAILED = 4;
	private static final int MSG_GET_COMMENT_LIST_FINISH = 5;
	private static final int MSG_ADD_COMMENT_LIST_FINISH = 6;
	private static final int MSG_REFRESH_LISTVIEW_STOP_REFRESH = 7;
	private static final int MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE = 8;
	private static final int MSG_REPORT_SUCCESS = 16;
	private static final int MSG_REPORT_FAILED = 17;
	private Blog mBlog = null;
	private Button mDeleteButton = null;
	/**
	 * True when the launching intent asks for a delete button. False turns the same button into a
	 * report button, and onClickDeleteButton branches on this flag.
	 */
	private boolean mHasDeleteButton = false;
	private ImageView mContentImageView = null;
	private ImageView mUserIconImageView = null;
	private TextView mUsernameTextView = null;
	private TextView mTimeTextView = null;
	private TextView mLoadingMessageTextview = null;
	private TextView mLocationInfoTextview = null;
	private LinearLayout mLocationInfoLayout = null;
	private EditText mMessageEdit = null;
	private PullToRefreshListView mCommentListView = null;
	private CommentAdapter mCommentAdapter = null;
	/**
	 * Avatar size in pixels for 30dp, set in setupViews. It is used both as the cache lookup size
	 * and as the loader's target size.
	 */
	private int mUserIconWidth = -1;
	private int mUserIconHeight = -1;
	private AlertView mReportAlertView = null;
	private NormalDialog mDeleteDialog = null;

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MSG_REPORT_SUCCESS:
			TLog.Toast(this, getString(R.string.report_success));
			break;
		case MSG_REPORT_FAILED:
			TLog.Toast(this, getString(R.string.report_failed));
			break;
		case MSG_DELETE_BLOG_SUCCESS:
			TLog.Toast(this, getString(R.string.delete_success));
			finish();
			break;
		case MSG_DELETE_BLOG_FAILED:
			TLog.Toast(this, getString(R.string.delete_failed));
			break;
		case MSG_PUBLISH_COMMENT_FAILED:
			TLog.Toast(this, getString(R.string.comment_publish_failed));
			break;
		// A null result still reaches updateCommentListView so the empty-state text is shown. The
		// cast is unchecked and relies on the worker threads putting a List<Comment> in obj.
		case MSG_GET_COMMENT_LIST_FINISH:
			if (msg.obj != null)
				updateCommentListView((List<Comment>) msg.obj);
			else
				updateCommentListView(null);
			break;
		// Load more ignores a null result and leaves the existing rows as they are.
		case MSG_ADD_COMMENT_LIST_FINISH:
			if (msg.obj != null)
				addCommentListView((List<Comment>) msg.obj);
			break;
		// Both stop codes do the same thing: they end the pull indicator.
		case MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE:
			mCommentListView.onRefreshComplete();
			break;
		case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
			mCommentListView.onRefreshComplete();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_detail_layout);
		// Extras must be read before setupViews, which uses mBlog and mHasDeleteButton to fill the
		// views and label the button.
		if (getIntent() != null) {
			mHasDeleteButton = getIntent().getBooleanExtra("topics_has_delete_button", false);
			mBlog = getIntent().getParcelableExtra("blog");
		}

		setupViews();
		setListeners();

		// First load requests 30 comments starting at offset 0. With no blog, nothing is posted
		// and the loading text keeps its layout state. If 30 come back, mCurrentPosition becomes
		// 30, so the next pull-up asks from 30.
		new Thread() {
			public void run() {
				if (mBlog != null) {
					mCurrentPosition = 0;
					List<Comment> datajson = SnsApiManager.getBlogCommentList(mCurrentPosition, 30, mBlog.id);
					// A null result leaves the offset at 0.
					if (datajson != null)
						mCurrentPosition += datajson.size();
					Message.obtain(mHandler, MSG_GET_COMMENT_LIST_FINISH, datajson).sendToTarget();
				}
			};
		}.start();
	}

	/**
	 * Replaces the adapter's rows. A null or empty list shows the no-reply text, yet it is still
	 * handed to setList.
	 */
	private void updateCommentListView(List<Comment> list) {

		if (list == null || list.isEmpty()) {
			mLoadingMessageTextview.setVisibility(View.VISIBLE);
			mLoadingMessageTextview.setText(getString(R.string.no_reply_message));
		} else
			mLoadingMessageTextview.setVisibility(View.GONE);

		mCommentAdapter.setList(list);
		mCommentAdapter.refresh();
	}

	/**
	 * Appends a load-more page; a null or empty page changes nothing.
	 */
	private void addCommentListView(List<Comment> list) {

		if (list != null && !list.isEmpty()) {
			mCommentAdapter.addAll(list);
			mCommentAdapter.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		findButtonAndSetListenerThis(R.id.back_button);
		findButtonAndSetListenerThis(R.id.activity_topics_detail_publish_message_button);
		mMessageEdit = findEditView(R.id.activity_topics_detail_publish_message_edittext);
		// One button serves both roles: it is labelled delete when the flag is set and report
		// otherwise, and onClickDeleteButton picks the action by the same flag.
		mDeleteButton = findButtonAndSetListenerThis(R.id.activity_topics_detail_info_delete_button);
		if (mHasDeleteButton)
			mDeleteButton.setText(getString(R.string.delete));
		else
			mDeleteButton.setText(getString(R.string.report));
		
		mContentImageView = findImageAndSetListenerThis(R.id.activity_topics_detail_info_content_imageview);
		mUserIconImageView = findImageAndSetListenerThis(R.id.activity_topics_detail_info_usericon_imageview);

		// 设置视频容器
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Height for a 16:9 frame from the screen width, using integer division: 1080 px wide
		// gives 9720 / 16 = 607 px high.
		int contentImageHeight = screenWidth * 9 / 16;
		ViewGroup.LayoutParams lp = mContentImageView.getLayoutParams();
		lp.height = contentImageHeight;

		mUsernameTextView = findTextView(R.id.activity_topics_detail_info_username_textview);
		mTimeTextView = findTextView(R.id.activity_topics_detail_info_time_textview);
		mLoadingMessageTextview = findTextView(R.id.activity_topics_detail_info_message_loadding_textview);
		
		mCommentListView = (PullToRefreshListView) findViewById(R.id.activity_topics_detail_info_topics_message_listview);
		// The adapter is built here because setListeners attaches its avatar listener afterwards.
		mCommentAdapter = new CommentAdapter(this, mCommentListView.getRefreshableView());
		mCommentListView.setAdapter(mCommentAdapter);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 30dp converted to pixels and truncated: at density 3.0 this is 90, at 1.5 it is 45.
		mUserIconWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
		mUserIconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
		
		mLocationInfoLayout = findLinearLayout(R.id.activity_topics_detail_location_info_layout);
		mLocationInfoTextview = findTextView(R.id.activity_topics_detail_location_info_textview);
		
		if (mBlog != null) {
			mUsernameTextView.setText(mBlog.user.nickname);
			mTimeTextView.setText(TimeFormat.getTimeString(this, mBlog.dateLong));

			// The memory cache is looked up by URL and target size. On a miss, a
			// NetworkImageCacheLoader fetches the image asynchronously at that same size.
			Bitmap b1 = GlobalImageMemoryCache.getCache(mBlog.mediaThumbUrl, screenWidth, contentImageHeight);
			Bitmap b2 = GlobalImageMemoryCache.getCache(mBlog.user.avatarUrl, mUserIconWidth, mUserIconHeight);
			if (b1 == null) {
				new NetworkImageCacheLoader(mContentImageView, null).setImageSize(screenWidth, contentImageHeight).execute(mBlog.mediaThumbUrl);
			} else {
				mContentImageView.setImageBitmap(b1);
			}

			if (b2 == null) {
				new NetworkImageCacheLoader(mUserIconImageView, null).setImageSize(mUserIconWidth ,mUserIconHeight).execute(mBlog.user.avatarUrl);
			} else {
				mUserIconImageView.setImageBitmap(b2);
			}
			
			// The location row is hidden when the location is null or empty.
			if (mBlog.location == null || mBlog.location.length() == 0) {
				mLocationInfoLayout.setVisibility(View.GONE);
			} else {
				mLocationInfoLayout.setVisibility(View.VISIBLE);
				mLocationInfoTextview.setText(mBlog.location);
			}
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		// Tapping a comment's avatar opens that author's profile, passing its User under the same
		// "user_info" key that onClickUserIconImageView uses.
		mCommentAdapter.setOnClickUserIconListener(new CommentAdapter.OnClickUserIconListener() {
			@Override
			public void onClickUserIcon(View view, int position) {
				Comment data = (Comment) mCommentAdapter.getItem(position);
				Intent intent = new Intent(BlogDetailActivity.this, UserInfoActivity.class);
				intent.putExtra("user_info", data.user);
				startActivity(intent);
			}
		});
		
		mCommentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts paging from offset 0 and replaces the list. The stop message
				// is queued before the data message on the same handler, so the indicator ends
				// first.
				new Thread() {
					@Override
					public void run() {
						mCurrentPosition = 0;
						List<Comment> datajson = SnsApiManager.getBlogCommentList(mCurrentPosition, 30, mBlog.id);
						if (datajson != null)
							mCurrentPosition += datajson.size();
						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_REFRESH);
						Message.obtain(mHandler, MSG_GET_COMMENT_LIST_FINISH, datajson).sendToTarget();
					}
				}.start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up continues from mCurrentPosition and appends: offset 30 with 12 returned
				// gives offset 42. A null page keeps the offset, so the next pull asks again from
				// the same point.
				new Thread() {
					@Override
					public void run() {
						List<Comment> datajson = SnsApiManager.getBlogCommentList(mCurrentPosition, 30, mBlog.id);
						if (datajson != null)
							mCurrentPosition += datajson.size();
						mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE);
						Message.obtain(mHandler, MSG_ADD_COMMENT_LIST_FINISH, datajson).sendToTarget();
					}
				}.start();
			}
		});
	}

	/**
	 * Reports or deletes depending on mHasDeleteButton. Both need a logged-in user; without one,
	 * the login screen opens and nothing else happens.
	 */
	private void onClickDeleteButton() {
		User user = SnsApiManager.getLoginUser();
		if (user == null) {
			gotoActivity(UserLoginActivity.class);
			return;
		}
		
		if (mHasDeleteButton == false) {
			// The report sends the chosen reason's text, in the current language, taken from this
			// array by the sheet position.
			final String[] fromStr = {getString(R.string.report_reason_0), getString(R.string.report_reason_1),
					getString(R.string.report_reason_2), getString(R.string.report_reason_3)};
			mReportAlertView = new AlertView(getString(R.string.report_reason), null, getString(com.evvalia.ttools.R.string.cancel), null, fromStr, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
				@Override
				public void onItemClick(Object o, final int position) {
					// The report call runs inside mWaitDialog.showWhileRun and posts its outcome
					// to mHandler; a return of zero or more counts as success.
					mWaitDialog.showWhileRun(new Runnable() {
						@Override
						public void run() {
							User loginUser = SnsApiManager.getLoginUser();
							int ret = SnsApiManager.reportBlog(mBlog.id, loginUser.id, fromStr[position]);
							if (ret >= 0) 
								mHandler.sendEmptyMessage(MSG_REPORT_SUCCESS);
							else 
								mHandler.sendEmptyMessage(MSG_REPORT_FAILED);
						}
					});
				}
			});
			mReportAlertView.show();
			return;
		}
		
		// The confirm dialog is created once and reused on later taps.
		if (mDeleteDialog != null) {
			mDeleteDialog.show();
			return;
		}
		mDeleteDialog = new NormalDialog(this, getString(R.string.sure_delete_blog));
		mDeleteDialog.setOnOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete runs on a worker thread between the show and hide wait-dialog messages.
				// Success posts MSG_DELETE_BLOG_SUCCESS, whose handler closes this screen.
				new Thread() {
					public void run() {
						sendShowWaitDialogMessage();
						int ret = SnsApiManager.deleteBlog(SnsApiManager.getLoginUser(), mBlog.id);
						if (ret >= 0)
							mHandler.sendEmptyMessage(MSG_DELETE_BLOG_SUCCESS);
						else
							mHandler.sendEmptyMessage(MSG_DELETE_BLOG_FAILED);
						sendHiddenWaitDialogMessage();
					};
				}.start();
			}
		});
		mDeleteDialog.show();
	}
	
	/**
	 * Hides the soft keyboard for the comment box and drops its focus before the publish request
	 * starts.
	 */
	private void hiddenKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mMessageEdit.getWindowToken(), 0);
		mMessageEdit.clearFocus();
	}
	
	/**
	 * Empty input sends nothing. The comment call runs on a worker thread: a result of zero or
	 * more finishes the activity, and anything else posts a failure toast.
	 */
	private void onClickPublishMessageButton() {
		final String content = mMessageEdit.getText().toString();
		if (content == null || content.length() == 0)
			return;
		
		hiddenKeyBoard();
			
		new Thread() {
			public void run() {
				sendShowWaitDialogMessage();
				int ret = SnsApiManager.commentBlog(mBlog.id, SnsApiManager.getLoginUser(), content);
				sendHiddenWaitDialogMessage();
				if (ret >= 0)
					finish();
				else
					mHandler.sendEmptyMessage(MSG_PUBLISH_COMMENT_FAILED);
			};
		}.start();
	}

	private void onClickContentImageView() {
		
		// Type 1 opens the photo viewer, and every other type opens the video viewer, which also
		// gets the title. Both get the media URL under the same extra key.
		if (mBlog.type == 1) {
			Intent intent = new Intent(this, ShowNetworkPhotoActivity.class);
			intent.putExtra("show_network_photo_url", mBlog.mediaUrl);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(this, ShowNetworkVideoActivity2.class);
			intent.putExtra("show_network_photo_url", mBlog.mediaUrl);
			intent.putExtra("show_network_photo_title", mBlog.title);
			startActivity(intent);
		}
	}

	private void onClickUserIconImageView() {
		Intent intent = new Intent(this, UserInfoActivity.class);
		intent.putExtra("user_info", mBlog.user);
		startActivity(intent);
	}

	/**
	 * Routes clicks from the views that setupViews registered with this activity as their
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.activity_topics_detail_info_delete_button:
			onClickDeleteButton();
			break;
		case R.id.activity_topics_detail_info_content_imageview:
			onClickContentImageView();
			break;
		case R.id.activity_topics_detail_info_usericon_imageview:
			onClickUserIconImageView();
			break;
		case R.id.activity_topics_detail_publish_message_button:
			onClickPublishMessageButton();
			break;
		}
	}
}
