package com.evvalia.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.R;
import com.evvalia.activity.app.ShowNetworkPhotoActivity;
import com.evvalia.activity.app.ShowNetworkVideoActivity;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.ImageLoadTask;
import com.evvalia.tools.TimeUtils;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.ViewClickCallback;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tviews.XploreImageView;

import java.util.List;

/**
 * Blog detail with media, author and comments. isOwner decides whether the action button deletes
 * or shares, and it must be set before init() reads it.
 */
public class CommunityBlogDetailActivity extends CommunityActivity implements ViewClickCallback {

    private static final int MSG_DELETE_OK = 2;

    private static final int MSG_DELETE_FAILED = 3;

    private static final int MSG_ERROR_3 = 4;

    /** 重置评论列表 */
    private static final int MSG_SET_COMMENTS = 5;

    /** 添加评论列表 */
    private static final int MSG_APPEND_COMMENTS = 6;

    /** 下拉刷新操作结束 */
    private static final int MSG_REFRESH_DONE = 7;

    private static final int MSG_LOAD_MORE_DONE = 8;

    private static final int MSG_LOGIN_ERROR = 16;

    private static final int MSG_SEND_ERROR = 17;

    Blog blog = null;
    private Button actionButton = null;
    private boolean isOwner = false;
    private ImageView mediaThumb = null;
    private Button playButton = null;
    private XploreImageView avatarView = null;
    private TextView nicknameText = null;
    private TextView dateText = null;
    private TextView emptyCommentText = null;
    private TextView locationText = null;
    private LinearLayout locationLayout = null;
    private EditText inputEdit = null;
    private PullToRefreshListView commentList = null;
    com.evvalia.adapter.blog.CommentAdapter commentAdapter = null;
    private int avatarSize = -1;
    int offset = 0;

    @SuppressWarnings("unused")
    private int avatarSizeHalf = -1;

    private AlertView actionSheet = null;
    private NormalDialog waitDialog2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.community_blog_detail);
        if (this.getIntent() != null) {
            this.blog = this.getIntent().getParcelableExtra("blog");
            User currentUser = ShareManager.getCurrentUser();
            // Ownership requires both users present and equal. With no intent isOwner stays false.
            if (blog != null && blog.user != null && currentUser != null && currentUser.equals(blog.user)) {
                isOwner = true;
            } else {
                isOwner = false;
            }
        }
        // init() dereferences blog.type without a null check, so the intent must carry a blog.
        init();
        initViews();
        new BlogDetailLoadThread(this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unlike the comment screen, this does not clear first. setItems receives the list even when
     * it is null.
     */
    private void setComments(List commentList) {

        if (commentList != null && !commentList.isEmpty()) {
            emptyCommentText.setVisibility(View.GONE);
        } else {
            emptyCommentText.setVisibility(View.VISIBLE);
            emptyCommentText.setText(getString(R.string.blog_detail_empty_comment));
        }

        this.commentAdapter.setItems(commentList);
        this.commentAdapter.refresh();
    }

    private void appendComments(List commentList) {
        if (commentList != null && !commentList.isEmpty()) {
            this.commentAdapter.addItems(commentList);
            this.commentAdapter.refresh();
        }
    }

    /**
     * A logged-out user is sent to login. Owners get a delete confirmation dialog, created once
     * and reused. Others get a share sheet, rebuilt on every tap.
     */
    private void showActionMenu() {
        User currentUser = ShareManager.getCurrentUser();
        if (currentUser == null) {
            openActivity(CommunityUserLoginActivity.class);
        } else {
            if (this.isOwner) {
                if (this.waitDialog2 != null) {
                    this.waitDialog2.show();
                } else {
                    this.waitDialog2 = new NormalDialog(this, getString(R.string.delete_confirm_text));
                    this.waitDialog2.setOkListener(new BlogDetailLikeClickListener(this));
                    this.waitDialog2.show();
                }
            } else {
                // The order here is the order of option positions the listener receives.
                String options[] = new String[] { getString(R.string.blog_action_share_weixin),
                        getString(R.string.blog_action_share_yixin), getString(R.string.blog_action_share_friend),
                        getString(R.string.blog_action_share_weibo) };
                this.actionSheet = new AlertView(getString(R.string.blog_action_title), null,
                        getString(R.string.cancell), null, options, this, AlertView.Style.ActionSheet,
                        new BlogDetailOptionListener(this, options));
                this.actionSheet.show();
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        this.inputEdit.clearFocus();
    }

    /**
     * Empty text is ignored. The keyboard is hidden before the background send starts.
     */
    private void sendComment() {
        String sendText = inputEdit.getText().toString();
        if (sendText == null || sendText.length() == 0) {
            // do nothing
        } else {
            hideKeyboard();
            BlogDeleteThread oThread = new BlogDeleteThread(this, sendText);
            oThread.start();
        }
    }

    /**
     * Type 1 opens the photo viewer. Any other type opens the video viewer with the title.
     */
    private void openMedia() {
        if (blog.type == 1) {
            // jump to image
            Intent intent = new Intent(this, ShowNetworkPhotoActivity.class);
            intent.putExtra("show_network_photo_url", blog.mediaUrl);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ShowNetworkVideoActivity.class);
            intent.putExtra("show_network_photo_url", blog.mediaUrl);
            intent.putExtra("show_network_photo_title", blog.title);
            startActivity(intent);
        }
    }

    private void openUserInfo() {
        Intent intent = new Intent(this, CommunityUserInfoActivity.class);
        intent.putExtra("user_info", blog.user);
        startActivity(intent);
    }

    /*
     * 以下是方法重载
     */
    @Override
    protected void init() {
        super.init();

        findClickableButton(R.id.btn_back);
        findClickableButton(R.id.community_blog_detail_btn_post);
        this.inputEdit = findEditText(R.id.community_blog_detail_et_input);

        this.actionButton = findClickableButton(R.id.community_blog_detail_btn_action);
        if (isOwner) {
            this.actionButton.setText(getString(R.string.delete));
        } else {
            this.actionButton.setText(getString(R.string.community_share));
        }

        this.mediaThumb = findClickableImageView(R.id.community_blog_detail_media_thumbnail);
        this.playButton = findButton(R.id.community_blog_detail_media_play);
        // The play overlay shows only for type 2.
        if (blog.type == 2) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        this.avatarView = (XploreImageView) findViewById(R.id.community_blog_detail_iv_avatar);
        this.avatarView.setOnMaskClickListener(this);

        // The thumbnail is given a 16:9 height from screen width, e.g. 1080 px wide gives 607 px.
        int w = this.getResources().getDisplayMetrics().widthPixels;
        int h = w * 9 / 16;

        this.mediaThumb.getLayoutParams().height = h;

        this.nicknameText = findTextView(R.id.community_activity_signlist_tv_name);
        this.dateText = findTextView(R.id.community_blog_detail_date);
        this.emptyCommentText = findTextView(R.id.community_blog_comment_empty);

        this.commentList = (PullToRefreshListView) findViewById(R.id.community_blog_detail_refreshListView);
        this.commentAdapter = new com.evvalia.adapter.blog.CommentAdapter(this, this.commentList.getRefreshableView());
        this.commentList.setAdapter(commentAdapter);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // 30 dp in pixels, e.g. 90 px at density 3. It is used as the cached avatar size and the
        // load size.
        this.avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        this.avatarSizeHalf = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);

        this.locationLayout = findLinearLayout(R.id.community_blog_detail_cmp_location);
        this.locationText = findTextView(R.id.community_blog_detail_location);

        if (this.blog != null) {
            // blog.user is dereferenced here, so a blog without a user fails.
            nicknameText.setText(blog.user.nickname);

            dateText.setText(TimeUtils.formatRelativeTime(this, blog.dateLong));

            // Cached bitmaps are used at once. Otherwise a placeholder or empty view is shown
            // while async tasks load at the sizes above.
            Bitmap thumbBitmap = BitmapCache.loadBitmap(blog.mediaThumbUrl, w);
            Bitmap avatarBitmap = BitmapCache.loadBitmap(blog.user.avatarUrl, this.avatarSize);
            if (thumbBitmap == null) {
                new ImageLoadTask(this.mediaThumb, null).setSize(w, h).execute(new String[] { blog.mediaThumbUrl });
            } else {
                mediaThumb.setImageBitmap(thumbBitmap);
            }
            if (avatarBitmap == null) {
                Bitmap defaultBitmap = BitmapUtils.decodeResource(this.getResources(),
                        R.drawable.community_avatar_loading);
                avatarView.setImageBitmap(defaultBitmap);
                new com.evvalia.tviews.ImageLoadTask(this.avatarView, this.avatarSize).execute(new String[] { blog.user.avatarUrl });
            } else {
                avatarView.setImageBitmap(avatarBitmap);
            }

            // The location row is hidden when the location is null or empty.
            if (blog.location == null || blog.location.length() == 0) {
                locationLayout.setVisibility(View.GONE);
            } else {
                locationLayout.setVisibility(View.VISIBLE);
                this.locationText.setText(blog.location);
            }
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
        case MSG_DELETE_OK:
            Logger.showSingleToast(this, getString(R.string.blog_action_delete_ok));
            // A successful delete closes the screen of the post that is gone.
            this.finish();
            break;
        case MSG_DELETE_FAILED:
            Logger.showSingleToast(this, getString(R.string.delete_failed));
            break;
        case MSG_ERROR_3:
            Logger.showSingleToast(this, getString(R.string.community_blog_comment_publish_failed));
            break;
        // A null payload still resets the list and shows the empty-comment text.
        case MSG_SET_COMMENTS: {
            if (msg.obj != null) {
                setComments((List) msg.obj);
            } else {
                setComments((List) null);
            }
            break;
        }
        case MSG_APPEND_COMMENTS: {
            if (msg.obj != null) {
                appendComments((List) msg.obj);
            }
            break;
        }
        case MSG_REFRESH_DONE:
            this.commentList.onRefreshComplete();
            break;
        case MSG_LOAD_MORE_DONE:
            this.commentList.onRefreshComplete();
            break;
        case MSG_LOGIN_ERROR: {
            Logger.showSingleToast(this, getString(R.string.blog_detail_login_error_3));
            break;
        }
        case MSG_SEND_ERROR: {
            Logger.showSingleToast(this, getString(R.string.blog_detail_send_error_3));
            break;
        }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.commentAdapter.setListener(new BlogDetailCommentClickListener(this));
        this.commentList.setOnRefreshListener(new BlogDetailRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.community_blog_detail_btn_post:
            sendComment();
            break;
        case R.id.community_blog_detail_iv_avatar:
            openUserInfo();
            break;
        case R.id.community_blog_detail_btn_action:
            showActionMenu();
            break;
        case R.id.community_blog_detail_media_thumbnail:
            openMedia();
            break;
        }
    }

}
