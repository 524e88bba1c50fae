/*
 * Hosts a photo-display fragment and hands it, as its arguments, the bundle that the launching
 * intent carried under the "intent_bundle" key.
 */
package com.evvalia.activity;

import android.os.Bundle;

import com.evvalia.fragments.AppShowPhotoFragment;
import com.evvalia.tools.TFragmentActivity;
import com.evvalia.xiangpai.R;

public class AppShowPhotoActivity extends TFragmentActivity {
	
	private Bundle mBunlde = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout);
		
		if (getIntent() != null){
			mBunlde = getIntent().getBundleExtra("intent_bundle");
		}
		// mCurrentFragment is inherited; a fragment is built and added only while it is unset, and
		// its arguments are set before it is added.
		if (mCurrentFragment == null) {
			mCurrentFragment = new AppShowPhotoFragment();
			mCurrentFragment.setArguments(mBunlde);
			addFragment(R.id.fragment_layout, mCurrentFragment);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
