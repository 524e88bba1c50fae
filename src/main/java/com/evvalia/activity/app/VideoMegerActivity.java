/*
 * Fragment activity that only runs the base onCreate, sets no layout, and ignores every click.
 */
package com.evvalia.activity.app;

import android.os.Bundle;
import android.view.View;

public class VideoMegerActivity extends XploreFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}

}
