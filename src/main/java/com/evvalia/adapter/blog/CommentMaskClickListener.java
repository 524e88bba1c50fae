/*
 * Forwards avatar taps to the owning adapter's listener with the position last written by
 * bindView, ignoring taps while that position is negative or no listener is set.
 */
package com.evvalia.adapter.blog;

import android.view.View;

import com.evvalia.adapter.base.BaseSelectableItem;

class CommentMaskClickListener extends BaseSelectableItem {
	final CommentAdapter adapter;

	CommentMaskClickListener(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (this.position < 0)
			return;

		if (adapter.listener != null) {
			adapter.listener.onItemClick(view, this.position);
		}
	}
}
