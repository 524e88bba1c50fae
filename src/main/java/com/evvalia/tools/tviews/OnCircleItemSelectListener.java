package com.evvalia.tools.tviews;

import android.view.View;

/*Callback invoked when an item of the circle widget is selected*/
public interface OnCircleItemSelectListener
{
	/**
	 * Also fired when the already selected item is tapped again.
	 */
	public abstract void onItemSelected(View view, int position, long id, String name);
}
