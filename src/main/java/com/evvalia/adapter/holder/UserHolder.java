/*
 * Holds a user row's picture, follow button and texts, with the shown user model and a click item,
 * both starting null.
 */
package com.evvalia.adapter.holder;

import android.widget.Button;
import android.widget.TextView;

import com.evvalia.adapter.base.BaseClickItem;
import com.evvalia.adapter.model.UserModel;
import com.evvalia.tviews.XploreImageView;

public class UserHolder {
	public XploreImageView picture;
	public Button followButton;
	public TextView nameText;
	public TextView descText;
	
	public BaseClickItem itemState = null;
	public UserModel userModel = null;
}
