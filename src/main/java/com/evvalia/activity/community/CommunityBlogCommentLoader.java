/*
 * Runs on its own thread and reloads the first page of the activity's blog, up to 30 comments. It
 * resets the shared offset and posts the list to the activity's handler as what=3.
 */
package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

class CommunityBlogCommentLoader extends Thread {
	
	final CommunityBlogCommentActicity activity;
	
	CommunityBlogCommentLoader(CommunityBlogCommentActicity a1) 
	{
		super();
		this.activity = a1;
	}
	
	public void run()
	{
		// With no blog set, nothing happens: no dialog appears and no message is posted.
		if(activity.blog != null)
		{
			activity.offset = 0;
			activity.showWaitDialog();
			List items = ShareManager.getComments(
					activity.offset, 30, activity.blog.id);
			// The next page starts after the items received, as in the other loaders.
			if(items != null)
			{
				activity.offset += items.size();
			}
	
			// A null list is still posted, and in that case offset stays at 0.
			Message.obtain(activity.handler, 3, items).sendToTarget();
			activity.hideWaitDialog();
		}
	}
	
}
