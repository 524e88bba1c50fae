package com.evvalia.activity.community;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.evvalia.R;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.tools.util.Logger;

import java.util.List;

/**
 * Comment list for one blog. It is loaded on every resume and updated through handler messages
 * from background threads.
 */
public class CommunityBlogCommentActicity extends CommunityNeedLoginActivity {
    private PullToRefreshListView commentList = null;
    com.evvalia.adapter.blog.CommentAdapter commentAdapter = null;
    Blog blog = null;

    private static final int MSG_PUBLISH_OK = 1;

    private static final int MSG_PUBLISH_FAILED = 2;

    /** 重置评论列表 */
    private static final int MSG_SET_COMMENTS = 3;

    /** 添加评论列表 */
    private static final int MSG_APPEND_COMMENTS = 5;

    /** 下拉刷新操作结束 */
    private static final int MSG_REFRESH_DONE = 6;

    private static final int MSG_LOAD_MORE_DONE = 7;

    private static final int MSG_ADAPTER_REFRESH = 8;

    private RelativeLayout inputContainer = null;
    private EditText inputEdit = null;
    private TextView commentCountText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_blog_comment);
        // The blog may be missing. init() and initViews() still run, so views exist before the
        // error toast.
        if (getIntent() != null) {
            this.blog = getIntent().getParcelableExtra("blog");
        }
        init();
        initViews();
        if (blog == null) {
            Logger.showSingleToast(this, getString(R.string.community_blog_comment_error_1));
        } else {
            loadUser();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so comments posted elsewhere show up on return.
        new CommunityBlogCommentLoader(this).start();
    }

    /**
     * Always clears first. On an empty or null list the count label is hidden, and it is not shown
     * again here.
     */
    private void setComments(List commentList) {
        this.commentAdapter.clearItems();
        if (commentList != null && !commentList.isEmpty()) {
            this.commentAdapter.setItems(commentList);
            this.commentAdapter.refresh();
        } else {
            this.commentAdapter.refresh();
            commentCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty pages are ignored, so a last empty page leaves the list as it is.
     */
    private void appendComments(List commentList) {
        if (commentList != null && !commentList.isEmpty()) {
            this.commentAdapter.addItems(commentList);
            this.commentAdapter.refresh();
        }
    }

    /**
     * Making the container focusable lets focus move off the edit box so the keyboard stays down.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        this.inputContainer.setFocusable(true);
        this.inputContainer.setFocusableInTouchMode(true);
        this.inputEdit.clearFocus();
    }

    /**
     * Empty input is ignored. The posting thread is started without disabling the button, so
     * repeated taps post repeatedly.
     */
    private void sendComment() {
        String content = inputEdit.getText().toString();
        if (blog == null || content == null || content.length() == 0) {
            // do nothing
        } else {
            BlogCommentPostThread oThread = new BlogCommentPostThread(this, content);
            oThread.start();
        }
    }

    /*
     * 以下是方法重载
     */
    @Override
    protected void init() {
        super.init();

        this.commentList = (PullToRefreshListView) findViewById(R.id.community_blog_comment_refreshListView);
        this.commentAdapter = new com.evvalia.adapter.blog.CommentAdapter(this, this.commentList.getRefreshableView());
        this.commentList.setAdapter(commentAdapter);

        findClickableButton(R.id.btn_back);
        findClickableButton(R.id.community_blog_comment_btn_post);

        this.inputContainer = findRelativeLayout(R.id.community_blog_comment_rl_input);
        this.inputEdit = findEditText(R.id.community_blog_comment_et_input);
        findClickableLinearLayout(R.id.community_blog_comment_ll_root);

        this.commentCountText = findTextView(R.id.community_blog_comment_tv_all);

        // blog is still null when init runs from onCreate, because it is assigned first. This
        // shows the count only when the intent carried a blog.
        if (this.blog != null) {
            commentCountText.setText("( " + blog.commentCount + " )");
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
        case MSG_PUBLISH_OK:
            Logger.showSingleToast(this, getString(R.string.community_blog_comment_publish_ok));
            break;
        case MSG_PUBLISH_FAILED:
            Logger.showSingleToast(this, getString(R.string.community_blog_comment_publish_failed));
            break;
        case MSG_SET_COMMENTS:
            setComments((List) msg.obj);
            break;
        case MSG_APPEND_COMMENTS:
            appendComments((List) msg.obj);
            break;
        case MSG_REFRESH_DONE:
            this.commentList.onRefreshComplete();
            break;
        // A finished load-more only ends the pull-to-refresh spinner.
        case MSG_LOAD_MORE_DONE:
            this.commentList.onRefreshComplete();
            break;
        case MSG_ADAPTER_REFRESH:
            this.commentAdapter.refresh();
            break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.commentAdapter.setListener(new BlogCommentItemListener(this));
        this.commentList.setOnRefreshListener(new BlogCommentRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.community_blog_comment_btn_post:
            sendComment();
            break;
        case R.id.community_blog_comment_ll_root:
            hideKeyboard();
            break;
        }
    }

}
