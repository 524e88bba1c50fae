/*
 * Common abstract holder type that the adapters here use as the bound for their holder parameter.
 */
package com.evvalia.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
	public BaseViewHolder(View itemView) {
		super(itemView);
	}
}
