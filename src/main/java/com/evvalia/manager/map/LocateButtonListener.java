/*
 * Starts a single location fix on the provider each time the attached view is clicked.
 */
package com.evvalia.manager.map;

import android.view.View;

class LocateButtonListener implements View.OnClickListener {
	final BaiduMapProvider manager;
	
	LocateButtonListener(BaiduMapProvider manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onClick(View arg0) {
		manager.locateOnce();
	}
}
