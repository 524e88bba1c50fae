/*
 * Forwards a click on the cancel button to the builder's negative listener with the dialog and
 * BUTTON_NEGATIVE; it does not dismiss the dialog itself.
 */
package com.evvalia.tools.tviews;

import android.content.DialogInterface;
import android.view.View;

/**
 * Custom Dialog Negative Listener
 *
 */
class CustomDialogNegativeListener implements View.OnClickListener
{
	final CustomDialogBuilder builder;
	final BaseDialog dialog;
	CustomDialogNegativeListener(CustomDialogBuilder builder,BaseDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		// The listener is read at click time; create installs this class only when it was
		// non-null.
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);	
	}
}
