/*
 * Shows a pull-to-refresh list of the users that the person passed in the "user_info" extra pays
 * attention to. Pages of 30 are fetched through SnsApiManager on plain background threads, and
 * each result is sent to mHandler. handleMessage then replaces the list or appends to it on the UI
 * thread. The inherited mCurrentPosition is the offset shared by these threads: it is reset for a
 * first page and advanced by the size of each page received. Tapping a row opens that user's
 * profile, and the row button toggles attention with the logged-in user.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydatro.api.User;
import com.evvalia.community.SnsApiManager;
import com.evvalia.newui.activity.adapter.UserSingleAdapter;
import com.evvalia.newui.activity.adapter.node.UserAttentionNode;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class AttentionPeopleActivity extends CommunityActivity{
    
    /**
     * Message codes handled in handleMessage; codes 1 and 4 carry a List<User> in obj.
     */
    private final static int MSG_GET_ATTENTION_PEOPLE = 1;
    private final static int MSG_REFRESH_LISTVIEW_STOP_REFRESH = 2;
    private final static int MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE = 3;
    private final static int MSG_ADD_ATTENTION_PEOPLE = 4;
    
    private PullToRefreshListView mAttentionListView = null;
    private UserSingleAdapter mAdapter = null;
    private User mUserInfo = null;
    /**
     * Set before the initial fetch thread starts and cleared when that thread ends; refresh
     * threads do not check it.
     */
    private boolean mIsLoadding = false;
    
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case MSG_GET_ATTENTION_PEOPLE:
                if(msg.obj != null) {
                    // A null page is skipped, so a failed fetch leaves the current rows untouched.
                    updateUserList((List<User>)msg.obj);
                }
                break;
            case MSG_REFRESH_LISTVIEW_STOP_REFRESH:
                if(mAttentionListView != null) {
                    mAttentionListView.onRefreshComplete();
                }
                break;
            // Pull-up completion ends the indicator exactly like a pull-down.
            case MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE:
                if(mAttentionListView != null) {
                    mAttentionListView.onRefreshComplete();
                }
                break;
            case MSG_ADD_ATTENTION_PEOPLE:
                if(msg.obj != null) {
                    addUserList((List<User>)msg.obj);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_people_layout);
        if(getIntent() != null) {
            mUserInfo = (User)getIntent().getParcelableExtra("user_info");
        }
        setupViews();
        setListeners();
        // Without the extra, nothing is loaded and the list stays empty.
        if(!mIsLoadding && mUserInfo != null) {
            mIsLoadding = true;
            new Thread() {
                
                @Override
                public void run() {
                    sendShowWaitDialogMessage();
                    if(mUserInfo != null) {
                        // Offset tracking: a first page of 30 users sets mCurrentPosition to 30,
                        // so the next pull-up asks for users from 30 on.
                        mCurrentPosition = 0;
                        List<User> users = SnsApiManager.getAttentionPeople(mUserInfo.id, mCurrentPosition, 30);
                        if(users != null) mCurrentPosition += users.size();
                        // The message is sent even when users is null; handleMessage ignores it
                        // then.
                        Message.obtain(mHandler, MSG_GET_ATTENTION_PEOPLE, users).sendToTarget();
                    }
                    mIsLoadding = false;
                    // The dialog is hidden on every path through run().
                    sendHiddenWaitDialogMessage();
                }
            }.start();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        findButtonAndSetListenerThis(R.id.back_button);
        mAttentionListView = (PullToRefreshListView)findViewById(R.id.activity_attention_people_listview);
        mAdapter = new UserSingleAdapter(this, mAttentionListView.getRefreshableView());
        mAttentionListView.setAdapter(mAdapter);
        
    }
    
    private void updateUserList(List<User> list) {
        // A null list leaves the adapter empty after the redraw.
        mAdapter.clear();
        if(list != null) {
            for(User user : list) {
                mAdapter.addItem(new UserAttentionNode(user));
            }
        }
        mAdapter.refresh();
    }
    
    private void addUserList(List<User> list) {
        // An empty page adds nothing and skips the redraw.
        if(list != null && !list.isEmpty()) {
            for(User user : list) {
                mAdapter.addItem(new UserAttentionNode(user));
            }
            mAdapter.refresh();
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mAttentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
                    long id) {
                // List positions count header rows; with one header, tapping position 3 reads
                // adapter item 2.
                int position = itemPosition - ((ListView)mAttentionListView.getRefreshableView()).getHeaderViewsCount();
                UserAttentionNode node = (UserAttentionNode) mAdapter.getItem(position);
                User user = node.user;
                Intent intent = new Intent(AttentionPeopleActivity.this, UserInfoActivity.class);
                intent.putExtra("user_info", user);
                startActivity(intent);
            }
        });
        
        mAdapter.setOnClickAttentionFriendButtonListener(new UserSingleAdapter.OnClickAttentionFriendButtonListener() {
            
            @Override
            public void onClickAddFriendButton(View v, int position) {
                UserAttentionNode node = ((UserAttentionNode) mAdapter.getItem(position));
                final User friend = node.user;
                final User usr = SnsApiManager.getLoginUser();
                // No logged-in user: open the login screen and leave the row unchanged.
                if(usr == null) {
                    gotoActivity(UserLoginActivity.class);
                } else {
                    
                    // Blocks only an attempt to follow oneself; if the flag is already set for
                    // oneself, the toggle below is allowed.
                    if(friend != null && friend.id == usr.id && !node.user.isAttentionUser) {
                        TLog.Toast(AttentionPeopleActivity.this, getString(R.string.can_not_attention_self));
                    } else {
                        // The flag is flipped and the row redrawn right away. The request thread
                        // sends the new state and its result is not awaited, so the row can differ
                        // from the server if the request fails.
                        node.user.isAttentionUser = !node.user.isAttentionUser;
                        new SnsApiManager.AttentionPeopleThread(usr, friend, node.user.isAttentionUser).start();
                        mAdapter.updateAtPosition(position);
                    }     
                }
            }
        });
        
        mAttentionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Thread() {
                    
                    @Override
                    public void run() {
                        // A pull-down always restarts at offset 0 and replaces the list.
                        mCurrentPosition = 0;
                        // mUserInfo may be null; the list only gets content when it
                        // was present.
                        List<User> users = mUserInfo == null ? null : SnsApiManager.getAttentionPeople(mUserInfo.id, mCurrentPosition, 30);
                        if(users != null) mCurrentPosition += users.size();
                        // The stop message is queued before the data message, so the indicator
                        // ends first; both run in order on mHandler.
                        mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_REFRESH);
                        Message.obtain(mHandler, MSG_GET_ATTENTION_PEOPLE, users).sendToTarget();
                    }
                }.start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Thread() {
                    
                    @Override
                    public void run() {
                        // A pull-up continues from the current offset and appends.
                        List<User> users = mUserInfo == null ? null : SnsApiManager.getAttentionPeople(mUserInfo.id, mCurrentPosition, 30);
                        if(users != null) mCurrentPosition += users.size();
                        mHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW_STOP_LOAD_MORE);
                        Message.obtain(mHandler, MSG_ADD_ATTENTION_PEOPLE, users).sendToTarget();
                    }
                }.start();
            }});
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back_button:
                finish();
                break;
            default:
                break;
        }    
    }
    
}
