/*
 * Shows one user's posts in a pull-to-refresh grid; loads run on background threads and their
 * results are applied on the fragment's handler. Message 2 replaces the grid contents, message 1
 * appends a page, and messages 16 and 17 show and dismiss a wait dialog. The first load runs when
 * the fragment resumes with needsRefresh set; the flag starts true, and the owning fragment can
 * set it again. The threads share the categoryId offset and the user field with this class.
 */
package com.evvalia.fragments.community;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.adapter.blog.ArticleListAdapter;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.fragments.CommunityFragment;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshGridView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class CommunityUserBlog2Fragment extends CommunityFragment {
    private static final int MSG_APPEND_BLOGS = 1;
    private static final int MSG_HIDE_PROGRESS = 17;
    private static final int MSG_REPLACE_BLOGS = 2;
    private static final int MSG_SHOW_PROGRESS = 16;
    ArticleListAdapter blogAdapter = null;
    private PullToRefreshGridView blogGrid = null;
    /**
     * Starts true so that the first resume loads the grid, and is cleared when a load starts.
     */
    private boolean needsRefresh = true;
    private TransparentWaitDialog progressDialog = null;
    User user = null;

    /**
     * A null page changes nothing and skips the adapter refresh, so a failed load more keeps the
     * posts already shown.
     */
    private void appendBlogs(List<Blog> blogList) {
        if (blogList != null) {
            for (Blog blog : blogList) {
                this.blogAdapter.addItem(new BlogModel(blog));
            }
            this.blogAdapter.refresh();
        }
    }

    private void replaceBlogs(List<Blog> blogList) {
        // Clearing happens before the null check, so a failed reload leaves the grid empty.
        this.blogAdapter.clearItems();
        if (blogList != null) {
            for (Blog blog : blogList) {
                this.blogAdapter.addItem(new BlogModel(blog));
            }
        }
        this.blogAdapter.refresh();
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Messages that arrive after the fragment is detached are ignored, so a slow thread does
        // not reach this fragment's views through these branches.
        if (isAdded()) {
            switch (msg.what) {
                case MSG_APPEND_BLOGS:
                    appendBlogs((List) msg.obj);
                    // The pull animation is ended after the items are in place; the replace branch
                    // does the same.
                    this.blogGrid.onRefreshComplete();
                    return;
                case MSG_REPLACE_BLOGS:
                    replaceBlogs((List) msg.obj);
                    this.blogGrid.onRefreshComplete();
                    return;
                case MSG_SHOW_PROGRESS:
                    this.progressDialog.show();
                    return;
                case MSG_HIDE_PROGRESS:
                    this.progressDialog.dismiss();
                    return;
                default:
                    return;
            }
        }
    }

    public void setUser(User theUser) {
        this.user = theUser;
    }

    public void setNeedsRefresh(boolean flag) {
        this.needsRefresh = flag;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.blogGrid = (PullToRefreshGridView) findView(R.id.fragment_blog_list_grid);
        // The adapter is bound to the grid's inner AbsListView and then set on the pull-to-refresh
        // wrapper.
        this.blogAdapter = new ArticleListAdapter(getActivity(), (AbsListView) this.blogGrid.getRefreshableView());
        this.blogGrid.setAdapter(this.blogAdapter);
        this.progressDialog = new TransparentWaitDialog(getActivity());
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        this.blogGrid.setOnItemClickListener(new BlogItemClickListener(this));
        this.blogGrid.setOnRefreshListener(new BlogRefreshListener(this));
    }

    public User getUser() {
        return this.user;
    }

    public boolean isNeedsRefresh() {
        return this.needsRefresh;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.createContentView(inflater, container, savedInstanceState, R.layout.fragment_blog_list);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the thread starts, so repeated resumes start only one load
        // until the flag is set again.
        if (isNeedsRefresh()) {
            setNeedsRefresh(false);
            new BlogInitialLoadThread(this).start();
        }
    }
}
