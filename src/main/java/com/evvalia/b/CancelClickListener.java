/*
 * On confirmed cancel, stops the download, forwards the click to the caller's listener, then
 * dismisses the update dialog.
 */
package com.evvalia.b;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final UpdateDialog dialog;
	CancelClickListener(UpdateDialog uDialog) {
		dialog = uDialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancelDownload();
		if (dialog.clickListener != null) {
			dialog.clickListener.onClick(v);
		}
		dialog.dismiss();
	}
}
