/*
 * Single-method callback that receives the View that was clicked.
 */
package com.evvalia.tools.tviews;

import android.view.View;

public interface ViewClickCallback {
	public void onClick(View view);
}
