/*
 * Runs ShareManager.setFollowing off the calling thread; the result code is dropped, and any
 * exception is printed and swallowed.
 */
package com.evvalia.net;

import com.sydatro.api.User;

public class FollowThread extends Thread {
	private User user = null;
	private User targetUser = null;
	private boolean following = false;
	
	public FollowThread(User user, User targetUser, boolean following) {
		super();
		this.user = user;
		this.targetUser = targetUser;
		this.following = following;
	}
	
	@Override
	public void run() {
		try {
			ShareManager.setFollowing(user, targetUser, following);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
