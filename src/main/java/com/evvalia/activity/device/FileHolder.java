/*
 * View holder for a list row: the row layout plus title and subtitle text views, set by the second
 * constructor or assigned directly.
 */
package com.evvalia.activity.device;

import android.widget.RelativeLayout;
import android.widget.TextView;

class FileHolder {
	public FileHolder() {}//空构造函数
	public FileHolder(RelativeLayout layout, TextView title, TextView subtitle) {
		this.layout = layout;
		this.title = title;
		this.subtitle = subtitle;
	}
	public RelativeLayout layout;
	public TextView title;
	public TextView subtitle;
}
