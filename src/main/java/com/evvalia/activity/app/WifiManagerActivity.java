/*
 * Fragment activity whose whole content is an APWifiManagerFragment placed into R.id.container
 * after the layout is set.
 */
package com.evvalia.activity.app;

import android.os.Bundle;
import android.view.View;

import com.evvalia.fragments.APWifiManagerFragment;
import com.evvalia.xiangpai.R;

public class WifiManagerActivity extends XploreFragmentActivity {

	private APWifiManagerFragment apFragment = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);
		init();
		initViews();
		showApFragment();
	}
	
	@Override
	protected void init() {
	}
	
	@Override
	protected void initViews() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	private void showApFragment() {
		// The fragment is created once and reused; replaceFragment puts it into the container on
		// each call.
		if (null == apFragment) {
			apFragment = new APWifiManagerFragment();
		}
		replaceFragment(R.id.container, apFragment, null);
	}
}
