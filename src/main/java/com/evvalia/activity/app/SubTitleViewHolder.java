/*
 * Holds a subtitle row's two text views; the holder is kept as the row's tag.
 */
package com.evvalia.activity.app;

import android.widget.TextView;

class SubTitleViewHolder {
    public TextView firstText;
    public TextView secondText;
}
