/*
 * Handles the share, like and comment actions on a blog row in the topic screen. Each action looks
 * up the row's BlogModel in the activity's adapter by its index.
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

class TopicBlogActionListener implements ItemActionListener {
	
	final CommunityTopicBlogActivity activity;
	
	TopicBlogActionListener(CommunityTopicBlogActivity a1) {
		activity = a1;
	}
	
	@Override
	public void onItemOpen(int index) 
	{
		BlogModel model = (BlogModel) activity.adapter.getItem(index);
		if (model != null) 
		{
			String title = activity.getString(R.string.share_default_title);
			// If getString returns null, title falls back to an empty string, so the share helpers
			// never receive a null title.
			if (null == title) 
			{
				title = "";
			}

			String url = model.blog.url;
			View thumb = activity.adapter.getVisibleView(index);
			// Type 1 shares the row's visible view, and type 2 shares it as a web page. Any other
			// type does nothing.
			if (model.blog.type == 1) 
			{
				ShareHelper.shareView(activity, title, url, thumb);
			} 
			else if (model.blog.type == 2) 
			{
				ShareHelper.shareWebPage(activity, title, url, thumb);
			}
		}
	}

	@Override
	public void onItemLike(int index) 
	{
        User user = ShareManager.getCurrentUser();
        // A signed-out user is sent to the login screen, and the like count stays unchanged.
        if (user == null) 
        {
        	activity.openActivity(CommunityUserLoginActivity.class);
        } 
        else 
        {
            BlogHolder holder = activity.adapter.getHolder(index);
            if (holder != null) 
            {
                BlogModel model = (BlogModel) activity.adapter.getItem(index);
                Blog blog = model.blog;
                // The direction comes from the button's selected state, not from isUserLiked. For
                // example, an unselected button with likeCount 4 becomes liked with a count of 5,
                // and BlogSendThread is sent true.
                boolean canceled = holder.followButton.isSelected();
                if (!canceled) 
                {
                    model.blog.isUserLiked = true;
                    ++blog.likeCount;
                } 
                else 
                {
                    model.blog.isUserLiked = false;
                    --blog.likeCount;
                }

                // The row is updated right away, and the request runs afterwards on its own
                // thread. When getHolder returns null, neither the model nor the server is
                // touched.
                holder.followButton.setSelected(model.blog.isUserLiked);
                holder.countText.setText("" + blog.likeCount);

                BlogSendThread t1 = new BlogSendThread(user, blog, !canceled);
                t1.start();
            }
        }
	}

	@Override
	public void onItemComment(int index) 
	{
		BlogModel model = (BlogModel) activity.adapter.getItem(index);
		Blog blog = model.blog;
		Intent intent = new Intent(activity, CommunityBlogCommentActicity.class);
		intent.putExtra("blog", blog);
		// The blog goes as the "blog" extra, and the comment screen's result returns to the
		// activity under request code 1.
		activity.startActivityForResult(intent, 1);
	}

}
