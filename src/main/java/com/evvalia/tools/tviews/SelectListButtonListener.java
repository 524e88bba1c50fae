/*
 * Cancel button handler for SelectListDialog: calls its optional button listener with the clicked
 * view, then always dismisses the dialog.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class SelectListButtonListener implements View.OnClickListener
{		
	final SelectListDialog dialog;
	SelectListButtonListener(SelectListDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void onClick(View v)
	{
		if(dialog.buttonClickListener != null)
		{
			dialog.buttonClickListener.onClick(v);
		}
		dialog.dismiss();	// dismiss dialog
	}
}
