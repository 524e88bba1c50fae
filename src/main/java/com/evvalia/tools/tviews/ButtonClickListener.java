/*
 * Passes a click on to the owning AlertDialog's clickListener when one is set, then always
 * dismisses that dialog.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final AlertDialog dialog;
	
	ButtonClickListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.clickListener != null) {
			dialog.clickListener.onClick(v);
		}
		dialog.dismiss();
	}
}
