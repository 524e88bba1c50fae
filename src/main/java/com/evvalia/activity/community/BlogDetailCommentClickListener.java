/*
 * Opens the profile screen for the author of a tapped comment in the blog detail comment list.
 */
package com.evvalia.activity.community;

import android.content.Intent;
import android.view.View;

import com.sydatro.api.Comment;
import com.evvalia.adapter.blog.CommentItemClickListener;

class BlogDetailCommentClickListener implements CommentItemClickListener {

    final CommunityBlogDetailActivity activity;

    BlogDetailCommentClickListener(CommunityBlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used directly as the adapter index, so it must already exclude any
        // header rows. The item is cast to Comment, and its user is passed whole as the user_info
        // extra.
        Comment comment = (Comment) activity.commentAdapter.getItem(position);
        Intent intent = new Intent(activity, CommunityUserInfoActivity.class);
        intent.putExtra("user_info", comment.user);
        activity.startActivity(intent);
    }
}
