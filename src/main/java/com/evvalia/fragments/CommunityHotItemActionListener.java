/*
 * Row action buttons in the hot list: share by blog type, toggle a like, or open comments. A like
 * updates the model and the visible row at once, then a BlogSendThread sends the change; the
 * comment screen is opened for a result with the row position kept in pendingPosition.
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

class CommunityHotItemActionListener implements ItemActionListener {

	final CommunityHotFragment fragment;
	
	CommunityHotItemActionListener(CommunityHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemOpen(int position) {
		BlogModel model = (BlogModel) fragment.adapter.getItem(position);
		if (model != null) {
			String content = fragment.getString(R.string.x_blog_share);
			// Empty text is used if the share string comes back null.
			if (content == null) {
				content = "";
			}
			
			String shareUrl = model.blog.url;
			View view = fragment.adapter.getVisibleView(position);
			
			// Type 1 shares the row's view, type 2 shares a web page link; other types share
			// nothing.
			if (model.blog.type == 1) {
				ShareHelper.shareView(fragment.getActivity(), content, shareUrl, view);
			} else if(model.blog.type == 2) {
				ShareHelper.shareWebPage(fragment.getActivity(), content, shareUrl, view);
			}
		}
	}

	@Override
	public void onItemLike(int position) {
		
		User user = ShareManager.getCurrentUser();
		// Without a signed-in user the login screen opens instead of liking.
		if (user == null){
			fragment.openActivity(CommunityUserLoginActivity.class);
		}else {
			BlogHolder holder = fragment.adapter.getHolder(position);
			// With no holder for this position the tap is ignored and the count stays as it is.
			if (holder == null) {
				return;
			}
			
			BlogModel model = (BlogModel) fragment.adapter.getItem(position);
			Blog blog = model.blog;
			
			// The button's selected state decides the direction: unselected means add, so
			// likeCount 5 becomes 6; selected means remove, so 5 becomes 4.
			boolean add = !holder.followButton.isSelected();
			if (add) {
				model.blog.isUserLiked = true;
				blog.likeCount++;
			} else {
				model.blog.isUserLiked = false;
				blog.likeCount--;
			}
			
			holder.followButton.setSelected(model.blog.isUserLiked);
			holder.countText.setText("" + blog.likeCount);
			
			// The change is sent on a new BlogSendThread only after the row already shows it.
			new BlogSendThread(user,blog,add).start();
		}
	}

	@Override
	public void onItemComment(int position) {
		Blog blog = ((BlogModel) fragment.adapter.getItem(position)).blog;
		
		Intent intent = new Intent(fragment.getActivity(), CommunityBlogCommentActicity.class);
		intent.putExtra("blog", blog);
		
		// Stored before launch so the returning result can be tied to this row; the request code
		// is 1.
		fragment.pendingPosition = position;
		fragment.startActivityForResult(intent, 1);
	}
}
