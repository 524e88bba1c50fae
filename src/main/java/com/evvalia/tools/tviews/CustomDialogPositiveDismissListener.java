/*
 * Click handler for the confirm button when no positive listener was given: it only dismisses the
 * dialog, and the stored builder is not used.
 */
package com.evvalia.tools.tviews;

import android.view.View;

/**
 * Custom Dialog Positive Dismiss Listener
 *
 */
class CustomDialogPositiveDismissListener implements View.OnClickListener
{
	final CustomDialogBuilder builder;
	final BaseDialog dialog;
	CustomDialogPositiveDismissListener(CustomDialogBuilder builder,BaseDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		dialog.dismiss();	// dismiss dialog
	}
}
