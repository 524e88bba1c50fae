/*
 * Shows users from UserAttentionNode items, each with an avatar, nickname, description and a
 * follow button, and reports button taps with the row position. createViewAtPosition builds a
 * Holder whose click listener is attached to the button once. setupViewAtPosition rebinds the
 * holder, loads the avatar from the memory cache or a NetworkImageCacheLoader, and stores the
 * position that the listener reads when tapped. The outer listener is read on each click, so
 * setting it before or after rows are bound both work.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydatro.api.User;
import com.evvalia.newui.activity.adapter.node.UserAttentionNode;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.xiangpai.R;

public class UserSingleAdapter extends ImageCacheAdapter<UserAttentionNode>{

	/**
	 * Receives the tapped button and the position of its row.
	 */
	public static interface OnClickAttentionFriendButtonListener{
		void onClickAddFriendButton(View v, int position);
	}
	
	
	private class Holder extends ImageCacheBaseHolder {
		public ImageView iconImageView;
		public TextView usernameTextView;
		public TextView userDesTextView;
		public Button addButton;
		
		/**
		 * Stays at -1 until the first bind, and the click listener ignores taps while it holds -1.
		 * Each bind overwrites it, so a recycled row reports its current position.
		 */
		public int position = -1;
		public View.OnClickListener addListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes addButton rather than v; the two are the same view, since this listener
				// is attached only to addButton.
				if(position != -1 && mOnClickAttentionFriendButtonListener != null)
					mOnClickAttentionFriendButtonListener.onClickAddFriendButton(addButton,position);
			}
		};
	}
	
	
	private int mUserIconWidth = -1;
	private int mUserIconHeight = -1;
	
	private OnClickAttentionFriendButtonListener mOnClickAttentionFriendButtonListener = null;
	
	public UserSingleAdapter(Context context, AbsListView absListView) {
		super(context, absListView);
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Converts 40 dp to pixels for the screen density; for example, a density of 2.0 gives 80
		// pixels, and the cast drops any fraction.
		mUserIconWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
		mUserIconHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
	}

	
	@Override
	protected View createViewAtPosition(int position, View convertView, 
			ViewGroup parent) {
		View parentView = LayoutInflater.from(mContext).
				inflate(R.layout.adapter_user_single_layout,parent, false);
		
		Holder holder = new Holder();
		holder.iconImageView =
			(ImageView)parentView.findViewById(R.id.adapter_user_single_user_icon_imageview);
		holder.usernameTextView = 
				(TextView)parentView.findViewById(R.id.adapter_user_single_user_name_textview);
		holder.userDesTextView = 
				(TextView)parentView.findViewById(R.id.adapter_user_single_user_des_textview);
		
		holder.addButton = 
				(Button)parentView.findViewById(R.id.adapter_user_single_attention_button);
		holder.addButton.setOnClickListener(holder.addListener);
		
		parentView.setTag(holder);
		
		return parentView;
	}

	
	@Override
	protected void setupViewAtPosition(View convertView, int position) {
		Holder holder = (Holder) convertView.getTag();
		UserAttentionNode node = getItem(position);
		User userInfo = node.user;
		
		// Deals with loads the holder started for its previous position before the new avatar
		// request is made.
		clearHolderAsync(holder);

		Bitmap bm = GlobalImageMemoryCache.getMemoryCache(userInfo.avatarUrl);
		// A null cache result clears the recycled row's old avatar while the network load runs.
		holder.iconImageView.setImageBitmap(bm);
		
		if(bm == null) {
			NetworkImageCacheLoader task = 
					new NetworkImageCacheLoader(holder.iconImageView, position, mUserIconWidth, mUserIconHeight);
			holder.taskList.add(task);
			task.execute(userInfo.avatarUrl);
		}
		
		// The selected state carries node.user.isAttentionUser, so a state-based drawable on the
		// button can style it; node.user is the same object as userInfo.
		holder.addButton.setSelected(node.user.isAttentionUser);
		holder.usernameTextView.setText(userInfo.nickname);
		holder.userDesTextView.setText(userInfo.description);
		// Updated on every bind so the listener made at creation reports this row's current
		// position rather than the first position it showed.
		holder.position = position;
	}
	
	
	public void setOnClickAttentionFriendButtonListener(OnClickAttentionFriendButtonListener listener) {
		mOnClickAttentionFriendButtonListener = listener;
	}
}
