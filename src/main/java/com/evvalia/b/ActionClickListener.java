/*
 * Handles the update dialog's confirm button: during a download it asks to confirm cancelling;
 * otherwise it runs the caller's listener and dismisses.
 */
package com.evvalia.b;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final UpdateDialog dialog;
	ActionClickListener(UpdateDialog uDialog) {
		dialog = uDialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog.state == UpdateDialog.STATE_DOWNLOADING) {
			if (dialog.cancelConfirmDialog != null) {
				dialog.cancelConfirmDialog.show();
			}
		} else {
			if (dialog.clickListener != null) {
				dialog.clickListener.onClick(v);
			}
			dialog.dismiss();
		}
	}
}
