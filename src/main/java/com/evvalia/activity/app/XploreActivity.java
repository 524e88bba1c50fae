/*
 * Base activity that adds each instance to AppManager after creation and removes it before the
 * base onDestroy runs.
 */
package com.evvalia.activity.app;

import android.os.Bundle;

import com.evvalia.tools.AppManager;
import com.evvalia.tools.activitytools.TNormalActivity;

public abstract class XploreActivity extends TNormalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.removeActivity(this);
		super.onDestroy();
	}

}
