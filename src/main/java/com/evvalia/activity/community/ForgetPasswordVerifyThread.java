package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.net.ShareManager;

/**
 * Does the same work as ForgetPasswordVerifyTask but as a Thread. It sends phone, password and
 * code to forgetPassword and posts the result as arg1 of what=2.
 */
class ForgetPasswordVerifyThread extends Thread {
	
	final CommunityForgetPasswordActivity activity;
	
	ForgetPasswordVerifyThread(CommunityForgetPasswordActivity a1) {
		super();
		this.activity = a1;
	}
	
	public void run() {
    	int result = ShareManager.forgetPassword(activity.phone, activity.password, activity.code);
		Message.obtain(activity.handler, 2, result, 0).sendToTarget();
	}
}
