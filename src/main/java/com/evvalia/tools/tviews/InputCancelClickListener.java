/*
 * Handles the input dialog's cancel button: runs cancelListener if set, hides the soft keyboard
 * from the input field, then dismisses.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class InputCancelClickListener implements View.OnClickListener {
	final InputDialog dialog;
	
	InputCancelClickListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.cancelListener != null) {
			dialog.cancelListener.onClick(v);
		}
		dialog.hideKeyboard(dialog.input);
		dialog.dismiss();
	}
}
