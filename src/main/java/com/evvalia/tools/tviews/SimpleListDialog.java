/*
 * A list dialog that hands SelectListDialog a SingleLineAdapter for its rows. The shorter
 * constructors pass -1 for width and height.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.view.WindowManager;

import com.evvalia.tools.adapter.SingleLineAdapter;

public class SimpleListDialog extends SelectListDialog {
	
	public SimpleListDialog(Context context) {
		this(context, -1, -1, null);
	}

	public SimpleListDialog(Context context, String title) {
		this(context, -1, -1, title);
	}

	public SimpleListDialog(Context context, int width, int height,
			String title) {
		super(context, width, height, title, new SingleLineAdapter(context));
	}

	/**
	 * Sizes the window to its rows instead of half the screen, for short lists.
	 */
	public void setCompactStyle() {
		// Reads the current window attributes first, so only the height changes and the width set
		// by the superclass stays.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}
}
