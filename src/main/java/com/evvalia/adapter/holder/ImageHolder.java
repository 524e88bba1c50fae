/*
 * Holds an image row's icon and text views together with the blog model it shows.
 */
package com.evvalia.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.adapter.model.BlogModel;

public class ImageHolder {
	public BlogModel blogModel;
	public ImageView icon;
	public TextView countText;
	public TextView titleText;
	public TextView subtitleText;
	public TextView detailText;
}
