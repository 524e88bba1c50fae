package com.evvalia.adapter.app.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.tools.tviews.ImageLoadTask;

/**
 * Holds the views of one list row together with its pending image load.
 */
public class ViewHolder {
    public ImageView thumbnail;
    public TextView titleView;
    public TextView subtitleView;
    public ImageLoadTask loadTask = null;
}
