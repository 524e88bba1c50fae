/*
 * Holds a title row's text view, set as the row tag.
 */
package com.evvalia.adapter.app;

import android.widget.TextView;

class TitleViewHolder {
	public TextView titleText;
}
