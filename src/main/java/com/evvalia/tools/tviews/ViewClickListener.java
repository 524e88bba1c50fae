/*
 * Single-method listener that receives the clicked View as its argument.
 */
package com.evvalia.tools.tviews;

import android.view.View;

public interface ViewClickListener {
	public void onClick(View view);
}
