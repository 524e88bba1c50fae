/*
 * User-info page tied to the logged-in account. onResume stores the current user before the base
 * resume runs, so the base code sees the latest account. Tapping the avatar with no user opens the
 * login screen instead.
 */
package com.evvalia.fragments;

import com.sydatro.api.User;
import com.evvalia.activity.community.CommunityUserLoginActivity;
import com.evvalia.fragments.community.CommunityUserInfoFragment;
import com.evvalia.net.ShareManager;

public class CommunityLoginUserFragment extends CommunityUserInfoFragment {
	
	@Override
	protected void showAvatar() {
		if (getUser() == null) {
			openActivity(CommunityUserLoginActivity.class);
		} else {
			super.showAvatar();
		}
	}
	
	@Override
	protected boolean shouldRefreshOnResume(){
		// Both refresh hooks return true whenever ShareManager.isEnabled() holds, and call
		// setSyncEnabled(false) before returning.
		if(ShareManager.isEnabled()){
			ShareManager.setSyncEnabled(false);
			return true;
		}else{
			return false;
		}
	}

	@Override
	protected boolean needsRefreshOnTabSwitch(){
		if(ShareManager.isEnabled()){
			ShareManager.setSyncEnabled(false);
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onResume() {
		User loginUser = ShareManager.getCurrentUser();
		setUser(loginUser);
		
		super.onResume();
	}
}
