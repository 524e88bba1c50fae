/*
 * Bare device photo screen whose click handler ignores every click.
 */
package com.evvalia.newui.activity;

import android.view.View;

import com.evvalia.tools.activitytools.TNormalActivity;

public class DevicePhotoAcitivyt extends TNormalActivity {

	@Override
	public void onClick(View v) {
	}
}
