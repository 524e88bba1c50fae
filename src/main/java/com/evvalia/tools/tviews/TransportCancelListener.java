/*
 * Cancel-button handler: without a ClickFilter it always dismisses; with one it dismisses only
 * when onCancelClick returns true.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class TransportCancelListener implements View.OnClickListener {

	final TransportDialog dialog;

	TransportCancelListener(TransportDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.clickFilter != null) {
			if (dialog.clickFilter.onCancelClick(v)) {
				dialog.dismiss();
			}

		} else {
			dialog.dismiss();
		}

	}
}
