/*
 * View holder for a list row with an action button: the row layout, its title text view and the
 * button, set by the second constructor or assigned directly.
 */
package com.evvalia.activity.device;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FileHolderWithButton {
	public FileHolderWithButton() {}
	public FileHolderWithButton(RelativeLayout layout, TextView title, Button button) {
		this.layout = layout;
		this.title = title;
		this.button = button;
	}
	public RelativeLayout layout;
	public TextView title;
	public Button button;
}
