package com.evvalia.tools.tviews;

import android.view.View;

/*Callback invoked when an item of the circle widget is clicked*/
public interface OnCircleItemClickListener
{
	/**
	 * The name comes from the tapped CircleLayoutImageView.
	 */
	public abstract void onItemClicked(View view, int position, long id, String name);
}
