package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.net.ShareManager;

/**
 * Runnable that passes the activity's phone, password and code, in that order, to
 * ShareManager.forgetPassword. It posts the int result as arg1 of what=2.
 */
class ForgetPasswordVerifyTask implements Runnable {
	
	final CommunityForgetPasswordActivity activity;
	
	ForgetPasswordVerifyTask(CommunityForgetPasswordActivity a1) {
		this.activity = a1;
	}
	
	public void run() {
    	int result = ShareManager.forgetPassword(activity.phone, activity.password, activity.code);
		Message.obtain(activity.handler, 2, result, 0).sendToTarget();
	}
}
