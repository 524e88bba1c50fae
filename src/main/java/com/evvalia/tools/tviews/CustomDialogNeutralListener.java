/*
 * Forwards a neutral button click to the builder's neutral listener, passing the dialog and
 * BUTTON_NEUTRAL; dismissing is left to that listener.
 */
package com.evvalia.tools.tviews;

import android.content.DialogInterface;
import android.view.View;

class CustomDialogNeutralListener implements View.OnClickListener
{
	final CustomDialogBuilder builder;
	final BaseDialog dialog;
	CustomDialogNeutralListener(CustomDialogBuilder builder,BaseDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}
}
