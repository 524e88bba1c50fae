/*
 * Per-row state kept in a comment row's tag: its views, the click handler whose position bindView
 * updates, and the avatar download started for the row so a rebind can cancel it.
 */
package com.evvalia.adapter.blog;

import android.widget.TextView;

import com.evvalia.adapter.base.BaseSelectableItem;
import com.evvalia.tools.tviews.BitmapDisplayTask;
import com.evvalia.tviews.XploreImageView;

class CommentViewHolder {
	/** avatar image and name */
	public XploreImageView avatarImage;
	public TextView nameText;
	public TextView contentText;
	public TextView timeText;
	
	/** click event */
	public BaseSelectableItem clickHandler = null;
	
	public BitmapDisplayTask loadTask;
}
