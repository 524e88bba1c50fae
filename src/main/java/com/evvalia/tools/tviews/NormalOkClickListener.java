/*
 * Handles the plain dialog's OK button: runs okListener when set, then always dismisses the
 * dialog.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class NormalOkClickListener implements View.OnClickListener {
	final NormalDialog dialog;
	
	NormalOkClickListener(NormalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.okListener != null) {
			dialog.okListener.onClick(v);
		}
		dialog.dismiss();
	}
	
}
