/*
 * List item handler: passes the click to the dialog's optional item listener, then dismisses the
 * dialog only while its autoDismiss flag is true.
 */
package com.evvalia.tools.tviews;

import android.view.View;
import android.widget.AdapterView;

class NormalSelectItemListener implements AdapterView.OnItemClickListener{
	final NormalSelectListDialog dialog;
	NormalSelectItemListener(NormalSelectListDialog dialog)
	{
		this.dialog= dialog;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		if(dialog.itemClickListener != null)
		{
			dialog.itemClickListener.onItemClick(parent, v, position, id);
		}


		if(dialog.autoDismiss)
		{
			dialog.dismiss();	// dismiss dialog
		}
	}
}
