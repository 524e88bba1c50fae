/*
 * Handles share, like and comment actions on items in the blog search list. Sharing picks a method
 * by blog type. Liking updates the model and the row's views at once, then sends the change in a
 * BlogSendThread. Commenting opens the comment screen for a result and records on the activity
 * which row started it.
 */
package com.evvalia.activity.community;

import android.content.Intent;
import android.view.View;

import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.adapter.blog.ItemActionListener;
import com.evvalia.adapter.holder.BlogHolder;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.net.BlogSendThread;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.ShareHelper;
import com.evvalia.xiangpai.R;

class BlogSearchActionListener implements ItemActionListener {

    final CommunityBlogSearchActivity activity;

    BlogSearchActionListener(CommunityBlogSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemOpen(int position) {
        BlogModel model = (BlogModel) activity.adapter.getItem(position);

        // If the adapter returns no model for the position, nothing is shared.
        if (model != null) {
            // An empty title is used when the string lookup yields null.
            String title = activity.getString(R.string.x_blog_share);
            if (title == null)
                title = "";

            String url = model.blog.url;
            View shareView = activity.adapter.getVisibleView(position);

            // Type 1 shares the row's visible view and type 2 shares a web page. Any other type
            // shares nothing.
            if (model.blog.type == 1) {
                ShareHelper.shareView(activity, title,
                        url, shareView);
            } else if (model.blog.type == 2) {
                ShareHelper.shareWebPage(activity, title,
                        url, shareView);
            }
        }
    }

    @Override
    public void onItemLike(int position) {
        User user = ShareManager.getCurrentUser();

        // Without a logged-in user, the login screen opens and no like state changes.
        if (user == null) {
            activity.openActivity(CommunityUserLoginActivity.class);
        } else {
            BlogHolder refresher = activity.adapter.getHolder(position);

            // A position with no holder is left untouched, so the model and the count change only
            // when the row can be redrawn.
            if (refresher != null) {
                BlogModel model = (BlogModel) activity.adapter.getItem(position);
                Blog blog = model.blog;
                // The button's selected state, not the model flag, decides the direction. For
                // example, an unselected button with 5 likes becomes liked with 6, and
                // BlogSendThread receives true.
                boolean isLiked = refresher.followButton.isSelected();

                if (!isLiked) {
                    model.blog.isUserLiked = true;
                    blog.likeCount++;
                } else {
                    model.blog.isUserLiked = false;
                    blog.likeCount--;
                }

                refresher.followButton.setSelected(model.blog.isUserLiked);
                refresher.countText.setText("" + blog.likeCount);

                new BlogSendThread(user, blog, !isLiked).start();
            }
        }
    }

    @Override
    public void onItemComment(int position) {
        BlogModel model = (BlogModel) activity.adapter.getItem(position);
        Blog blog = model.blog;
        Intent intent = new Intent(activity, CommunityBlogCommentActicity.class);
        intent.putExtra("blog", blog);

        // The tapped position is stored on the activity before the comment screen starts with
        // request code 1.
        activity.clickedPosition = position;
        activity.startActivityForResult(intent, 1);
    }
}
