/*
 * Forwards a confirm button click to the builder's positive listener with the dialog and
 * BUTTON_POSITIVE, reading the listener at click time; dismissing is left to it.
 */
package com.evvalia.tools.tviews;

import android.content.DialogInterface;
import android.view.View;

/**
 * Custom Dialog Positive Listener
 *
 */
class CustomDialogPositiveListener implements View.OnClickListener
{
	final CustomDialogBuilder builder;
	final BaseDialog dialog;
	CustomDialogPositiveListener(CustomDialogBuilder builder,BaseDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);	
	}
}
