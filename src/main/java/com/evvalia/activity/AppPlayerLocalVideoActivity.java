/*
 * Activity whose click handler is empty and that adds no other behavior of its own.
 */
package com.evvalia.activity;

import android.view.View;

import com.evvalia.tools.activitytools.TNormalActivity;

public class AppPlayerLocalVideoActivity extends TNormalActivity {

	@Override
	public void onClick(View v) {
		
	}

}
