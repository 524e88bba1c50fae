/*
 * Abstract RecyclerView.ViewHolder base that only passes the item view to its superclass.
 */
package com.evvalia.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
