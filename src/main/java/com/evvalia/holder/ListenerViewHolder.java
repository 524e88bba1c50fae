/*
 * ViewHolder holding the click and long-click listeners that ClickableListAdapter.createItemHolder
 * attaches to its item view.
 */
package com.evvalia.holder;

import android.view.View;

public class ListenerViewHolder extends BaseViewHolder {
    public View.OnClickListener clickListener = null;
    public View.OnLongClickListener longClickListener = null;
    public ListenerViewHolder(View itemView) {
        super(itemView);
    }
}
