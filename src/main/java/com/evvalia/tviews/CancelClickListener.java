/*
 * Handles the connecting dialog's cancel button: it runs the caller's cancel listener if one is
 * set, then always dismisses the dialog.
 */
package com.evvalia.tviews;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ConnectingDialog owner;

    CancelClickListener(ConnectingDialog d) {
        owner = d;
    }

	@Override
	public void onClick(View v) {
		if (owner.cancelListener != null) {
			owner.cancelListener.onClick(v);
		}
		owner.dismiss();
	}
}
