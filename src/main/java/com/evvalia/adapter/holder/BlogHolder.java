/*
 * Holds the views of a blog row together with its model, four click items and a selectable state
 * item; it only stores references and sets nothing itself.
 */
package com.evvalia.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalia.adapter.base.BaseClickItem;
import com.evvalia.adapter.base.BaseSelectableItem;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.tviews.XploreImageView;

public class BlogHolder {
	public LinearLayout row1;
	public LinearLayout row2;
	public LinearLayout row3;
	public ImageView avatar;
	public XploreImageView picture;
	public Button followButton;
	public Button shareButton;
	public TextView contentText;
	public ImageView badge;
	public TextView nameText;
	public TextView timeText;
	public LinearLayout actionsLayout;
	public TextView repostText;
	public TextView commentText;
	public TextView footerText;
	public TextView countText;
	
	public BlogModel blogModel;
	/**
	 * The four menu click items and the state item all start null.
	 */
	public BaseClickItem menuItem1 = null;
	public BaseClickItem menuItem2 = null;
	public BaseClickItem menuItem3 = null;
	public BaseClickItem menuItem4 = null;
	public BaseSelectableItem itemState = null;
}
