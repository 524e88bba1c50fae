/*
 * Handles the plain dialog's cancel button: runs cancelListener when set, then always dismisses
 * the dialog.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class NormalCancelClickListener implements View.OnClickListener {
	final NormalDialog dialog;
	
	NormalCancelClickListener(NormalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.cancelListener != null) {
			dialog.cancelListener.onClick(v);
		}
		dialog.dismiss();
	}
}
