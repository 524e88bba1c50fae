/*
 * Click listener that dismisses the dialog it was built with; onClick reads only the dialog, not
 * the stored builder.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final CustomDialogBuilder owner;
	final BaseDialog dialog;
	
	DialogDismissListener(CustomDialogBuilder owner, BaseDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
