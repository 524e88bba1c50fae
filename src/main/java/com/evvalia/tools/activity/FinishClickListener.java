/*
 * Click listener that closes the given activity; FileSelectorActivity uses it for its OK button.
 */
package com.evvalia.tools.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
	final FileSelectorActivity activity;
	
	FinishClickListener(FileSelectorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
