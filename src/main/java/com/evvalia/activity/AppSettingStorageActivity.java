package com.evvalia.activity;

import android.os.Bundle;

import com.evvalia.fragments.AppSettingStorageFragment;
import com.evvalia.tools.TFragmentActivity;
import com.evvalia.xiangpai.R;

public class AppSettingStorageActivity extends TFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout);
		
		// A new fragment is added on every onCreate, including recreation after a configuration
		// change.
		mCurrentFragment = new AppSettingStorageFragment();
		addFragment(R.id.fragment_layout, mCurrentFragment);
	}

}
