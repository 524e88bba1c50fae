package com.evvalia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvalia.fragments.AppSettingStorageFragment;
import com.evvalia.tools.activitytools.TFragmentActivity;
import com.evvalia.xiangpai.R;

public class AppSettingStorageActivity extends TFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);
		
		// A new fragment is added only on first creation; after a configuration
		// change the restored fragment is kept.
		if (savedInstanceState == null) {
			Fragment mCurrentFragment = new AppSettingStorageFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.activity_fragment_layout, mCurrentFragment).commit();
		}
	}

}
