/*
 * Confirm-button handler for MessageDialog: in MODE_CONFIRM it opens the nested confirmation
 * dialog and leaves this one open; otherwise it runs the caller's listener and dismisses the
 * dialog.
 */
package com.evvalia.tviews;

import android.view.View;

class MessageDialogClickListener implements View.OnClickListener {

    final MessageDialog owner;

    MessageDialogClickListener(MessageDialog d) {
        owner = d;
    }

	@Override
	public void onClick(View v) {
		if (owner.mode == MessageDialog.MODE_CONFIRM) {
			if (owner.confirmDialog != null) {
				owner.confirmDialog.show();
			}
		} else {
			if (owner.confirmListener != null) {
				owner.confirmListener.onClick(v);
			}
			owner.dismiss();
		}
	}
}
