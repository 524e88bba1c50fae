/*
 * Base class for paged user lists in a pull-to-refresh list. Subclasses supply loadFirstPage and
 * loadNextPage, which threads call off the main thread before posting the results to this
 * fragment's handler. Message 4098 replaces the list, 4097 appends to it, and 4112 and 4113 show
 * and dismiss a wait dialog. A load starts on resume while needsRefresh is set, and pull gestures
 * go through UserRefreshListener.
 */
package com.evvalia.fragments.community;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.sydatro.api.User;
import com.evvalia.adapter.blog.UserFollowAdapter;
import com.evvalia.adapter.model.UserModel;
import com.evvalia.fragments.CommunityFragment;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.List;

public abstract class CommunityUserFragment extends CommunityFragment {
    /**
     * UserReloadThread posts the literal 4098, so MSG_REPLACE_USERS must keep that value.
     */
    private static final int MSG_APPEND_USERS = 4097;
    private static final int MSG_HIDE_PROGRESS = 4113;
    private static final int MSG_REPLACE_USERS = 4098;
    private static final int MSG_SHOW_PROGRESS = 4112;
    UserFollowAdapter userAdapter = null;
    private PullToRefreshListView userList = null;
    /**
     * Starts true so that the first resume loads the list.
     */
    private boolean needsRefresh = true;
    private TransparentWaitDialog progressDialog = null;

    /**
     * Unlike the post grid, this list refreshes its adapter even when the page is null.
     */
    private void appendUsers(List<User> users) {
        if (users != null) {
            for (User user : users) {
                this.userAdapter.addItem(new UserModel(user));
            }
        }
        this.userAdapter.refresh();
    }

    private void replaceUsers(List<User> users) {
        // Items are cleared before the null check, so a null first page empties the list.
        this.userAdapter.clearItems();
        if (users != null) {
            for (User user : users) {
                this.userAdapter.addItem(new UserModel(user));
            }
        }
        this.userAdapter.refresh();
    }

    /**
     * Called on a background thread. The shown subclasses reset the inherited categoryId to 0,
     * fetch up to 30 items, and return null when no user is set.
     */
    protected abstract List loadFirstPage();

    /**
     * Continues from the current categoryId and advances it by the returned count, for example
     * from 30 to 60 after a full page.
     */
    protected abstract List loadNextPage();

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Results that arrive after the fragment is detached are dropped.
        if (isAdded()) {
            switch (msg.what) {
                case MSG_APPEND_USERS:
                    appendUsers((List) msg.obj);
                    this.userList.onRefreshComplete();
                    return;
                case MSG_REPLACE_USERS:
                    replaceUsers((List) msg.obj);
                    this.userList.onRefreshComplete();
                    return;
                case MSG_SHOW_PROGRESS /*4112*/:
                    this.progressDialog.show();
                    return;
                case MSG_HIDE_PROGRESS /*4113*/:
                    this.progressDialog.dismiss();
                    return;
                default:
                    return;
            }
        }
    }

    public boolean isNeedsRefresh() {
        return this.needsRefresh;
    }

    public void setNeedsRefresh(boolean flag) {
        this.needsRefresh = flag;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.userList = (PullToRefreshListView) findView(R.id.fragment_user_list_listview);
        this.userAdapter = new UserFollowAdapter(getActivity(), (AbsListView) this.userList.getRefreshableView());
        this.userList.setAdapter(this.userAdapter);
        this.progressDialog = new TransparentWaitDialog(getActivity());
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        this.userList.setOnRefreshListener(new UserRefreshListener(this));
        this.userList.setOnItemClickListener(new UserItemClickListener(this));
        // Besides the pull and item-click listeners, the adapter gets a click listener built from
        // this fragment.
        this.userAdapter.setClickListener(new AttentionClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.createContentView(inflater, container, savedInstanceState, R.layout.fragment_user_list);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsRefresh is cleared before the thread starts, so a second resume does not start
        // another load.
        if (isNeedsRefresh()) {
            setNeedsRefresh(false);
            new ListRefreshThread(this).start();
        }
    }
}
