/*
 * Hosts AppShowPhotoFragment in the fragment container, handing it the launching intent's
 * "intent_bundle" extra as its arguments.
 */
package com.evvalia.activity.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvalia.fragments.AppShowPhotoFragment;
import com.evvalia.tools.activitytools.TFragmentActivity;
import com.evvalia.xiangpai.R;

public class AppShowPhotoActivity extends TFragmentActivity{
	
	private Bundle intentBundle = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);
		if (getIntent() != null) {
			// Stays null when the extra is absent, so the fragment then receives null arguments.
			intentBundle = getIntent().getBundleExtra("intent_bundle");
		}
		if (savedInstanceState == null) {
			Fragment fragment = new AppShowPhotoFragment();
			fragment.setArguments(intentBundle);
			// Added only on first creation; the fragment manager restores it after a configuration change.
			getSupportFragmentManager().beginTransaction().add(R.id.activity_fragment_layout, fragment).commit();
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
