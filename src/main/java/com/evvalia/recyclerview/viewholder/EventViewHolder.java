/*
 * Holder carrying the click and long-click listeners that the event adapter creates and sets on
 * its item view.
 */
package com.evvalia.recyclerview.viewholder;

import android.view.View;

public class EventViewHolder extends BaseViewHolder {

	public EventViewHolder(View itemView) {
		super(itemView);

	}

	public View.OnClickListener onClickListener = null;
	public View.OnLongClickListener onLongClickListener = null;
}
