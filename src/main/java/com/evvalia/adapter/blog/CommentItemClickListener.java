/*
 * Callback for a tap on a comment row's avatar, given the tapped view and the row position.
 */
package com.evvalia.adapter.blog;

import android.view.View;

public interface CommentItemClickListener {
	public void onItemClick(View view, int position);
}
