/*
 * Shows one user's profile by placing a CommunityUserInfoFragment in R.id.user_info, with a back
 * button that closes the screen. The User comes from the "user_info" parcelable extra.
 */
package com.evvalia.activity.community;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.sydatro.api.User;
import com.evvalia.fragments.community.CommunityUserInfoFragment;
import com.evvalia.tools.activitytools.TNormalFragmentActivity;
import com.evvalia.xiangpai.R;

public class CommunityUserInfoActivity extends TNormalFragmentActivity {

	private User user = null;

	@Override
	protected void init() {
		super.init();
		this.findClickableButton(R.id.btn_back);
		
		FragmentManager fm = getSupportFragmentManager();
		CommunityUserInfoFragment fragment = new CommunityUserInfoFragment();
		fragment.setUser(user);
		fm.beginTransaction().add(R.id.user_info, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_userinfo);
		
		// The user must be read before init, because init hands it to the fragment. Without the
		// extra, the fragment gets null.
		if(getIntent() != null){
    		user = getIntent().getParcelableExtra("user_info");
    	}
		
		init();
		initViews();
	}
}
