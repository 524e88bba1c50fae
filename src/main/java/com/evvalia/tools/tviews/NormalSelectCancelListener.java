/*
 * Cancel button handler: calls the dialog's optional cancel listener with the clicked view, then
 * always dismisses the dialog.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class NormalSelectCancelListener implements View.OnClickListener{
	final NormalSelectListDialog dialog;
	NormalSelectCancelListener(NormalSelectListDialog dialog)
	{
		this.dialog  = dialog;
	}

	public void onClick(View v)
	{
		if(dialog.cancelClickListener != null)
		{
			dialog.cancelClickListener.onClick(v);
		}
		dialog.dismiss();	// dismiss dialog
	}
}
