/*
 * Click handler for the neutral button when no neutral listener was given: it only dismisses the
 * dialog, and the stored builder is not used.
 */
package com.evvalia.tools.tviews;

import android.view.View;

/**
 * Custom Dialog Neutral Dismiss Listener
 *
 */
class CustomDialogNeutralDismissListener implements View.OnClickListener
{
	final CustomDialogBuilder builder;
	final BaseDialog dialog;
	CustomDialogNeutralDismissListener(CustomDialogBuilder builder,BaseDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		dialog.dismiss();	// dismiss dialog
	}
}
