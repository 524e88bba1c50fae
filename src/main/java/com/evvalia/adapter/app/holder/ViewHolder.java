/*
 * Keeps a grid cell's views and the image load task last started for it.
 */
package com.evvalia.adapter.app.holder;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public ImageView thumbnail;
	public TextView titleView;
	public TextView subtitleView;
	public AsyncTask loadTask;
}
