package com.evvalia.activity.community;

import android.content.Intent;

import com.evvalia.net.ShareManager;

/**
 * Base for community screens that need a logged-in user: loadUser opens the login screen when
 * nobody is logged in, and the screen closes if the login screen comes back without success.
 * offset is the paging offset its loading threads share.
 */
public abstract class CommunityNeedLoginActivity extends CommunityActivity {

	/**
	 * Kept apart from the small request codes subclasses use.
	 */
	protected static final int REQUEST_CODE_LOGIN = 0xFF01;

	public int offset = 0;

	protected void loadUser() {
		// Nothing happens when a user is already logged in.
		if (ShareManager.getCurrentUser() == null) {
			openActivityForResult(CommunityUserLoginActivity.class, REQUEST_CODE_LOGIN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back on the login screen, or a failed login, closes this screen too.
		if (requestCode == REQUEST_CODE_LOGIN && resultCode != RESULT_OK) {
			finish();
		}
	}
}
