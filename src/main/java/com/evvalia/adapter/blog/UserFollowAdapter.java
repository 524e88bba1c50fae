/*
 * Binds user entries to rows showing avatar, nickname, description and a follow button whose
 * selected state mirrors whether the user is followed. Avatars are not loaded here: each bind
 * hands the row's UserHolder to an AvatarAdapter sized to 40 dp, which later sets the image on the
 * holder's view. Follow clicks reach the FollowItemClickListener set through setClickListener, and
 * setPaused and cancelLoading pass straight through to that loader.
 */
package com.evvalia.adapter.blog;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.adapter.holder.UserHolder;
import com.evvalia.adapter.list.image.AvatarAdapter;
import com.evvalia.adapter.model.UserModel;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tviews.XploreImageView;
import com.evvalia.xiangpai.R;

public class UserFollowAdapter extends AbsListViewAdapter {
	private AvatarAdapter loader = null;
	
	public UserFollowAdapter(Context context, AbsListView listView) {
		super(context, listView);

		// 40 dp in pixels for this screen, used for both avatar dimensions; at density 1.5 this
		// gives 60.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
		loader = new AvatarAdapter(context, size, size);
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		UserHolder holder = new UserHolder();
		View view =  LayoutInflater.from(context).inflate(R.layout.user_feed_view, parent, false);
		
		holder.picture = (XploreImageView) view.findViewById(R.id.feed_user_avatar);
		holder.nameText = (TextView) view.findViewById(R.id.feed_user_name);
		holder.descText = (TextView) view.findViewById(R.id.feed_user_desc);
		holder.followButton = (Button) view.findViewById(R.id.feed_user_follow_button);
		
		// One click listener per row, whose position is rewritten on each bind.
		holder.itemState = new FollowClickListener(this);
		holder.followButton.setOnClickListener(holder.itemState);
		view.setTag(holder);
		return view;
	}
	
	public void cancelLoading() {
		if (loader != null) {
			loader.startPending();
		}
	}
	
	@Override
	protected void bindView(View view, int position) {
		UserHolder holder = (UserHolder) view.getTag();
		UserModel user = (UserModel) getItem(position);
		holder.itemState.position = position;
		// The loader reads userModel from the holder, so it is set before the holder is queued;
		// when a row is rebound to another user this field changes, which lets the loader drop a
		// result for the old user.
		holder.userModel = user;
		
		holder.nameText.setText(user.user.nickname);
		holder.descText.setText(user.user.description);
		holder.followButton.setSelected(user.user.isAttentionUser);
		
		// Queued rather than loaded inline; the avatar appears once the loader delivers its result
		// for this holder.
		loader.enqueuePrimary(holder);
	}

	FollowItemClickListener clickListener = null;
	public void setClickListener(FollowItemClickListener listener) {
		this.clickListener = listener;
	}
	
	public void setPaused(boolean paused) {
		if (loader != null) {
			loader.stopThreads(paused);
		}
	}
}
