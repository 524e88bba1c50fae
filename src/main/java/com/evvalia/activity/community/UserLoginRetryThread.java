/*
 * Logs in on a background thread with the activity's username and password, showing the wait
 * dialog meanwhile. It posts the result as arg1 of what=1.
 */
package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.net.ShareManager;

class UserLoginRetryThread extends Thread {
	
	final CommunityUserLoginActivity activity;
	
	UserLoginRetryThread(CommunityUserLoginActivity a1) {
		super();
		this.activity = a1;
	}
	
	public void run() {
		activity.showWaitDialog();
    	int result = ShareManager.login(activity.username, activity.password);
		Message.obtain(activity.handler, 1, result, 0).sendToTarget();
        activity.hideWaitDialog();
	}
}
