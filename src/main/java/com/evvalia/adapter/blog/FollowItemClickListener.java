/*
 * Callback for a follow-button click, given the clicked view and the row position.
 */
package com.evvalia.adapter.blog;

import android.view.View;

public interface FollowItemClickListener {
	public void onItemClick(View view, int position);
}
