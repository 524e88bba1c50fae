/*
 * Base for screens that need a signed-in user: checkLogin opens the login screen when nobody is
 * signed in, and this screen closes unless the login returns RESULT_OK.
 */
package com.evvalia.newui.activity;

import android.content.Intent;

import com.sydatro.api.User;
import com.evvalia.community.SnsApiManager;

public abstract class NeedLoginActivity extends CommunityActivity {
	protected static final int REQUEST_CODE_LOGIN		= 0xFF01;
	
	protected User mUserInfo = null;
	
	protected void checkLogin() {
		mUserInfo = SnsApiManager.getLoginUser();
		if (mUserInfo == null) {
			gotoActivityForResult(UserLoginActivity.class, REQUEST_CODE_LOGIN);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that a user who just signed in is picked up.
		mUserInfo = SnsApiManager.getLoginUser();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_LOGIN && resultCode != RESULT_OK) {
			finish();
		}
	}
}
