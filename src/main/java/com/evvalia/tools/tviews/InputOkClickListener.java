/*
 * Handles the input dialog's OK button: runs okListener if set while the text is still there, then
 * hides the keyboard and dismisses.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class InputOkClickListener implements View.OnClickListener {
	final InputDialog dialog;
	
	InputOkClickListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.okListener != null) {
			dialog.okListener.onClick(v);
		}
		dialog.hideKeyboard(dialog.input);
		dialog.dismiss();
	}
	
}
