/*
 * Sends a topic follow or unfollow in the background through ShareManager.followTopic, and does
 * nothing when user or blogId is null.
 */
package com.evvalia.net;

import com.sydatro.api.User;

public class LikeThread extends Thread {
	private User user = null;
	private String blogId = null;
	private boolean liked = false;
	
	public LikeThread(User user, String blogId, boolean liked) {
		super();
		this.user = user;
		this.blogId = blogId;
		this.liked = liked;
	}
	
	@Override
	public void run() {
		if(user == null || blogId == null) {
			return;
		}
		
		ShareManager.followTopic(user, blogId, liked);
	}
}
