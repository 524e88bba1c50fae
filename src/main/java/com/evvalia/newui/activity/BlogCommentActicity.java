/*
 * Lists the comments of the blog passed in the "blog" extra and lets the logged-in user post a
 * reply. Comment pages of 30 are fetched by SnsApiManager on background threads, and the results
 * go to mHandler. handleMessage replaces the list (first page) or appends to it (later pages),
 * with the inherited mCurrentPosition as the paging offset. onResume reloads the first page every
 * time the screen comes back. A successful reply is appended locally, without a refetch.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.sydatro.api.Comment;
import com.evvalia.community.SnsApiManager;
import com.evvalia.newui.activity.adapter.CommentAdapter;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class BlogCommentActicity extends NeedLoginActivity{
    
    /**
     * Message codes; MSG_GET_COMMENT_LIST and MSG_ADD_COMMENT_LIST carry a List<Comment> in obj,
     * which may be null.
     */
    private final static int MSG_PUBLISH_COMMENT_SUCCESS = 1;
    private final static int MSG_PUBLISH_COMMENT_FAILED = 2;
    private final static int MSG_GET_COMMENT_LIST = 3;
    private final static int MSG_ADD_COMMENT_LIST = 5;
    private final static int MSG_REFRESH_LISTVIEW_STOP_REFRESH = 6;
    private final static int MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE = 7;
    private final static int MSG_REFRESH_LISTVIEW_ADAPTER = 8;
    
    private PullToRefreshListView mCommentListView = null;
    private CommentAdapter mCommentAdapter = null;
    private Blog mBlog = null;    
    private RelativeLayout mReplyLayout = null;
    private EditText mReplyEditText = null;
    private TextView mMessageCountTextView = null;
    
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_PUBLISH_COMMENT_SUCCESS:
                TLog.Toast(this, getString(R.string.comment_publish_success));
                break;
            case MSG_PUBLISH_COMMENT_FAILED:
                TLog.Toast(this, getString(R.string.comment_publish_failed));
                break;
            case MSG_GET_COMMENT_LIST:
                // A null or empty list clears the rows and hides the count label.
                updateCommentList((List<Comment>)msg.obj);
                break;
            case MSG_ADD_COMMENT_LIST:
                // Null or empty pages are ignored.
                addCommentList((List<Comment>)msg.obj);
                break;
            case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
                mCommentListView.onRefreshComplete();
                break;
            case MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE:
                mCommentListView.onRefreshComplete();
                break;
            case MSG_REFRESH_LISTVIEW_ADAPTER:
                // Queued after a local comment is added, so the new row is drawn.
                mCommentAdapter.refresh();
                break;
            default:
                break;
        
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_message_layout);
        if(getIntent() != null) {
            mBlog = (Blog)getIntent().getParcelableExtra("blog");
        }
        setupViews();
        setListeners();
        // With no blog, the user gets a toast and checkLogin is skipped; fetch threads and replies
        // also do nothing without a blog.
        if(mBlog == null) {
            TLog.Toast(this, getString(R.string.no_blog_load));
        }else {
            checkLogin();
        }
        
    }
    

    private void updateCommentList(List<Comment> comments) {
        // The rows are cleared before either branch. Nothing in this class makes the count label
        // visible again after it is hidden.
        mCommentAdapter.clear();
        if(comments != null && !comments.isEmpty()) {
            mCommentAdapter.setList(comments);
            mCommentAdapter.refresh();
        }else {
            mCommentAdapter.refresh();
            mMessageCountTextView.setVisibility(View.GONE);
        }
    }
    
    private void addCommentList(List<Comment> comments) {
        if(comments != null && !comments.isEmpty()) {
            mCommentAdapter.addAll(comments);
            mCommentAdapter.refresh();
        }
    }
    

    @Override
    protected void onResume() {
        super.onResume();        
        // Runs on every resume, including a return from a profile, so the list always goes back to
        // the first page.
        new Thread() {
            
            @Override
            public void run() {
                if(mBlog != null) {
                    mCurrentPosition = 0;
                    List<Comment> comments = SnsApiManager.getBlogCommentList(mCurrentPosition, 30, mBlog.id);
                    // For example, 30 comments advance the offset to 30 for the next pull-up.
                    if(comments != null) mCurrentPosition += comments.size();
                    Message.obtain(mHandler, MSG_GET_COMMENT_LIST, comments).sendToTarget();
                }
            }
        }.start();
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        mCommentListView = (PullToRefreshListView)findViewById(R.id.activity_topics_message_message_listview);
        mCommentAdapter = new CommentAdapter(this,  mCommentListView.getRefreshableView());
        mCommentListView.setAdapter(mCommentAdapter);
        findButtonAndSetListenerThis(R.id.back_button);
        findButtonAndSetListenerThis(R.id.activity_topics_message_reply_button);
        mReplyLayout = findRelativeLayout(R.id.activity_topics_message_reply_layout);
        mReplyEditText = findEditView(R.id.activity_topics_message_reply_edittext);
        // Tapping this layout hides the keyboard (see onClick).
        findLinearLayoutAndSetListenerThis(R.id.activity_topics_message_layout);
        mMessageCountTextView = findTextView(R.id.activity_topics_message_message_count);
        if(mBlog != null) {
            // The count comes from the extra at open time and is not updated after posting.
            mMessageCountTextView.setText("( " + mBlog.commentCount + " )");
        }
    }
    
    
    @Override
    protected void setListeners() {
        super.setListeners();
        mCommentAdapter.setOnClickUserIconListener(new CommentAdapter.OnClickUserIconListener() {
            
            @Override
            public void onClickUserIcon(View v, int position) {
                // The adapter supplies the position, and it is used without any header adjustment.
                Comment comment = (Comment)mCommentAdapter.getItem(position);
                Intent intent = new Intent(BlogCommentActicity.this, UserInfoActivity.class);
                intent.putExtra("user_info", comment.user);
                startActivity(intent);
            }
        });
        
        mCommentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Thread() {
                    
                    @Override
                    public void run() {
                        mCurrentPosition = 0;
                        // Without the blog extra nothing is fetched, as in onResume.
                        List<Comment> comments = mBlog == null ? null : SnsApiManager.getBlogCommentList(mCurrentPosition, 30, mBlog.id);
                        if(comments != null) mCurrentPosition += comments.size();
                        // The indicator stop is queued before the data, and both are handled in
                        // that order.
                        mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_REFRESH);
                        Message.obtain(mHandler, MSG_GET_COMMENT_LIST, comments).sendToTarget();
                    }
                }.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Thread() {
                    
                    @Override
                    public void run() {                         
                        // Continues from the current offset and appends to the rows.
                        List<Comment> comments = mBlog == null ? null : SnsApiManager.getBlogCommentList(mCurrentPosition, 30, mBlog.id);
                        if(comments != null) mCurrentPosition += comments.size();
                        mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE);
                        Message.obtain(mHandler, MSG_ADD_COMMENT_LIST, comments).sendToTarget();
                    }
                }.start();
            }});
    }
    
    private void hiddenKeyBoard() {
        // Hides the soft keyboard and moves focus off the reply field by making its parent layout
        // focusable.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mReplyEditText.getWindowToken(), 0);
        mReplyLayout.setFocusable(true);
        mReplyLayout.setFocusableInTouchMode(true);
        mReplyEditText.clearFocus();
    }
    
    private void onClickReplyButton() {
        // The text field is read on the UI thread, before the worker thread starts.
        final String content = mReplyEditText.getText().toString();
        // An empty reply, or one without the blog extra, is ignored and no request is sent.
        if(mBlog == null || content == null || content.length() == 0) return;
        new Thread() {
            
            @Override
            public void run() {
                // The wait dialog covers only the network call.
                sendShowWaitDialogMessage();
                int ret = SnsApiManager.commentBlog(mBlog.id,  SnsApiManager.getLoginUser(), content);
                sendHiddenWaitDialogMessage();
                
                // A return value of 0 or greater counts as success.
                if(ret >= 0) {
                    // A local comment built from the login user, the current time and the text
                    // shows the reply without reloading the list.
                    final Comment comment = new Comment();
                    comment.user = SnsApiManager.getLoginUser();
                    comment.dateLong = System.currentTimeMillis();
                    comment.content = content;
                    // Added on the UI thread ahead of the redraw, so the list never holds a row
                    // that it was not told of.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCommentAdapter.addItem(comment);
                        }
                    });
                    // Both messages follow the posted Runnable in the queue, so the toast and the
                    // redraw come after the row is added.
                    mHandler.sendEmptyMessage(MSG_PUBLISH_COMMENT_SUCCESS);
                    mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_ADAPTER);                    
                }else {
                    // On failure nothing is added, and the typed text stays in the field.
                    mHandler.sendEmptyMessage(MSG_PUBLISH_COMMENT_FAILED);
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back_button:
                finish();
                break;
            // Tapping the content area hides the keyboard.
            case R.id.activity_topics_message_layout:
                hiddenKeyBoard();
                break;
            case R.id.activity_topics_message_reply_button:
                onClickReplyButton();
                break;
            default:
                break;
        }
    }

    
   
}
