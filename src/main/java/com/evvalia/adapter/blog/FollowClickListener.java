/*
 * Forwards follow-button clicks to the owning UserFollowAdapter's clickListener with the row
 * position set by bindView, dropping clicks while the position is negative or no listener is set.
 */
package com.evvalia.adapter.blog;

import android.view.View;

import com.evvalia.adapter.base.BaseClickItem;

class FollowClickListener extends BaseClickItem {
	final UserFollowAdapter adapter;
	
	FollowClickListener(UserFollowAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		if (position < 0)
			return;
		
		if (adapter.clickListener != null) {
			adapter.clickListener.onItemClick(view, position);
		}
	}
}
