/*
 * OK button handler: calls the dialog's optional OK listener with the clicked view, then always
 * dismisses the dialog.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class NormalSelectOkListener implements View.OnClickListener{
	final NormalSelectListDialog dialog;
	NormalSelectOkListener(NormalSelectListDialog dialog)
	{
		this.dialog  = dialog;
	}

	public void onClick(View v)
	{
		if(dialog.okClickListener != null)
		{
			dialog.okClickListener.onClick(v);
		}
		dialog.dismiss();	// dismiss dialog
	}
}
