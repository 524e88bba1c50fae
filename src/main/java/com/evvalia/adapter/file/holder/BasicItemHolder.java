/*
 * View holder with a thumbnail image and title and subtitle text views.
 */
package com.evvalia.adapter.file.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class BasicItemHolder {
	public ImageView  thumb = null;
	public TextView   title = null;
	public TextView   subtitle = null;
}
