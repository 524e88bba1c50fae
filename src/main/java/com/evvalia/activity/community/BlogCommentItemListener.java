/*
 * Opens the profile of a comment's author. The clicked row's Comment is read from the activity's
 * commentAdapter by its index, and its user is passed as the "user_info" extra to
 * CommunityUserInfoActivity.
 */
package com.evvalia.activity.community;

import android.content.Intent;
import android.view.View;

import com.sydatro.api.Comment;
import com.evvalia.adapter.blog.CommentItemClickListener;

class BlogCommentItemListener implements CommentItemClickListener {
	
	final CommunityBlogCommentActicity activity;
	
	BlogCommentItemListener(CommunityBlogCommentActicity a1) {
		activity = a1;
	}

	@Override
	public void onItemClick(View view, int index) 
	{
		Comment comment = (Comment) activity.commentAdapter.getItem(index);
        Intent intent = new Intent(activity, CommunityUserInfoActivity.class);
        intent.putExtra("user_info", comment.user);
        activity.startActivity(intent);
	}

}
