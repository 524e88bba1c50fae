/*
 * Same steps as the retry thread. It calls ShareManager.login on a background thread and posts the
 * result as arg1 of what=1, then hides the dialog.
 */
package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.net.ShareManager;

class UserLoginThread extends Thread {
	
	final CommunityUserLoginActivity activity;
	
	UserLoginThread(CommunityUserLoginActivity a1) {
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
