/*
 * Holds a row's TextView so that SingleLineAdapter looks it up only once per row view.
 */
package com.evvalia.tools.adapter;

import android.widget.TextView;

class SingleLineViewHolder {

	SingleLineViewHolder(SingleLineAdapter owner) {
		this.owner = owner;
	}
	
	final SingleLineAdapter owner;
	
	public TextView textView;
}
