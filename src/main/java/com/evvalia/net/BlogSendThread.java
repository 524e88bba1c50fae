package com.evvalia.net;

import com.sydatro.api.Blog;
import com.sydatro.api.User;

/**
 * Likes (isPublic true) or unlikes the blog on its own thread; failures are only printed, never
 * reported back to the caller.
 */
public class BlogSendThread extends Thread {

	private User user = null;
	private Blog blog = null;
	private boolean isPublic = false;
	public BlogSendThread(User user, Blog blog, boolean isPublic) {
		this.user = user;
		this.blog = blog;
		this.isPublic = isPublic;
	}
	
	@Override
	public void run() {
		try{
			ShareManager.likePost(blog, isPublic);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
