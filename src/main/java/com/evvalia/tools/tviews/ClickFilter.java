/*
 * Cancel-click hook: returning true lets TransportCancelListener dismiss the dialog.
 */
package com.evvalia.tools.tviews;

import android.view.View;

public interface ClickFilter {
	public boolean onCancelClick(View v);
}
