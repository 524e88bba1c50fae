/*
 * Registers the account on a background thread with the wait dialog shown. Note that register
 * takes phone, code, password, unlike forgetPassword's phone, password, code.
 */
package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.net.ShareManager;

class UserRegisterVerifyThread extends Thread {
	
	final CommunityUserRegisterActivity activity;
	
	UserRegisterVerifyThread(CommunityUserRegisterActivity a1) {
		super();
		this.activity = a1;
	}
	
	public void run() {
		activity.showWaitDialog();
		int result = ShareManager.register(activity.phone, activity.code, activity.password);
		Message.obtain(activity.handler, 2, result, 0).sendToTarget();
		activity.hideWaitDialog();
	}
}
