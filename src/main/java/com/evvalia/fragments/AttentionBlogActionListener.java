/*
 * Handles the open, like and comment actions on rows of the followed-posts list in
 * CommunityAttentionFragment, reading each row's BlogModel and holder through the fragment's
 * adapter. Opening shares the post in a way that depends on its type. Liking updates the row at
 * once and sends the change on a separate thread. Commenting starts a comment screen for a result.
 * Liking needs a signed-in user and otherwise opens the login screen.
 */
package com.evvalia.fragments;

import android.content.Intent;
import android.view.View;

import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.activity.community.CommunityBlogCommentActicity;
import com.evvalia.activity.community.CommunityUserLoginActivity;
import com.evvalia.adapter.blog.ItemActionListener;
import com.evvalia.adapter.holder.BlogHolder;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.net.BlogSendThread;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.ShareHelper;
import com.evvalia.xiangpai.R;

class AttentionBlogActionListener implements ItemActionListener {
    final CommunityAttentionFragment attentionFragment;

    AttentionBlogActionListener(CommunityAttentionFragment fragment) {
        this.attentionFragment = fragment;
    }

    @Override
    public void onItemOpen(int position) {
        BlogModel blogModel = (BlogModel) this.attentionFragment.adapter.getItem(position);
        if (blogModel != null) {
            // A missing string falls back to an empty title, so null is not passed to the share
            // helpers.
            String title = this.attentionFragment.getString(R.string.x_blog_share);
            if (title == null) {
                title = "";
            }
            String url = blogModel.blog.url;
            View thumbnailView = this.attentionFragment.adapter.getVisibleView(position);
            // Type 1 shares the row's view and type 2 shares a web page, both with the post URL
            // and the row's visible view; any other type shares nothing.
            if (blogModel.blog.type == 1) {
                ShareHelper.shareView(this.attentionFragment.getActivity(), title, url, thumbnailView);
            } else if (blogModel.blog.type == 2) {
                ShareHelper.shareWebPage(this.attentionFragment.getActivity(), title, url, thumbnailView);
            }
        }
    }

    @Override
    public void onItemLike(int position) {
        User user = ShareManager.getCurrentUser();
        if (user == null) {
            this.attentionFragment.openActivity(CommunityUserLoginActivity.class);
            return;
        }
        BlogHolder holder = this.attentionFragment.adapter.getHolder(position);
        if (holder != null) {
            BlogModel blogModel = (BlogModel) this.attentionFragment.adapter.getItem(position);
            Blog blog = blogModel.blog;
            // The selected state of the holder's followButton is read as the current liked state.
            // If it is selected, the tap unlikes and lowers the count by one, so 12 becomes 11;
            // otherwise it likes and 12 becomes 13.
            boolean permit = holder.followButton.isSelected();
            if (permit) {
                blogModel.blog.isUserLiked = false;
                blog.likeCount = blog.likeCount - 1;
            } else {
                blogModel.blog.isUserLiked = true;
                blog.likeCount = blog.likeCount + 1;
            }
            holder.followButton.setSelected(blogModel.blog.isUserLiked);
            holder.countText.setText("" + blog.likeCount);
            // The model and the row change before the request starts; the thread is given !permit,
            // which equals the new isUserLiked value.
            new BlogSendThread(user, blog, !permit).start();
        }
    }

    @Override
    public void onItemComment(int position) {
        Blog blog = ((BlogModel) this.attentionFragment.adapter.getItem(position)).blog;
        Intent intent = new Intent(this.attentionFragment.getActivity(), CommunityBlogCommentActicity.class);
        intent.putExtra("blog", blog);
        // The row is recorded on the fragment before the launch with request code 1; the position
        // must hold an item, as the cast result is dereferenced.
        this.attentionFragment.pendingPosition = position;
        this.attentionFragment.startActivityForResult(intent, 1);
    }
}
