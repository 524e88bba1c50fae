/*
 * Binds comment items to list rows: createView inflates a row and stores a CommentViewHolder in
 * its tag, and bindView fills that holder with the commenter's nickname, avatar, text and relative
 * time. Avatars come from the in-memory bitmap cache when present. Otherwise the default avatar is
 * shown and a DownloadBitmapTask sized to 35 dp is started for the row, after any task the reused
 * row still holds has been cancelled. Taps on the avatar reach the listener set through
 * setListener, carrying the row position stored in the holder's click handler.
 */
package com.evvalia.adapter.blog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sydatro.api.Comment;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.DownloadBitmapTask;
import com.evvalia.tools.TimeUtils;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tviews.XploreImageView;
import com.evvalia.xiangpai.R;

public class CommentAdapter extends AbsListViewAdapter {
	// avatar size
	private int avatarWidth = -1;
	private int avatarHeight = -1;
	private Bitmap defaultAvatar = null;

	public CommentAdapter(Context context, AbsListView listView) {
		super(context, listView);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 35 dp is converted to pixels for this screen, so on a density of 2.0 both width and
		// height become 70 px.
		avatarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);
		avatarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);

		// Decoded once here and shared by every row as the placeholder avatar.
		defaultAvatar = BitmapUtils.decodeResource(context.getResources(), R.drawable.default_avatar);
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.comment_item_view, parent, false);

		// The holder keeps the looked-up views so bindView needs no findViewById, and its single
		// click handler is reused across every rebind of the row.
		CommentViewHolder holder = new CommentViewHolder();
		holder.avatarImage = (XploreImageView) view.findViewById(R.id.comment_item_avatar);
		holder.nameText = (TextView) view.findViewById(R.id.comment_item_name);
		holder.contentText = (TextView) view.findViewById(R.id.comment_item_content);
		holder.timeText = (TextView) view.findViewById(R.id.comment_item_time);

		holder.clickHandler = new CommentMaskClickListener(this);
		holder.avatarImage.setOnMaskClickListener(holder.clickHandler);

		view.setTag(holder);
		return view;
	}

	@Override
	protected void bindView(View view, int position) {
		CommentViewHolder holder = (CommentViewHolder) view.getTag();
		Comment comment = (Comment) getItem(position);

		// A reused row may still hold the task started for its previous comment, so it is
		// cancelled before a new one may be started; a failing cancel is only logged.
		if (holder.loadTask != null) {
			try {
				holder.loadTask.cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// When the comment has no user, the name is cleared and the default avatar is shown.
		if (comment.user != null) {
			holder.nameText.setText(comment.user.nickname);

			Bitmap avatar = BitmapCache.getFromMemory(comment.user.avatarUrl);
			if (avatar != null) {
				holder.avatarImage.setImageBitmap(avatar);
			} else {
				holder.avatarImage.setImageBitmap(defaultAvatar);
				
				// The task is kept in the holder so the next bind of this row can cancel it.
				holder.loadTask = new DownloadBitmapTask(holder.avatarImage, avatarWidth, avatarHeight);
				holder.loadTask.execute(new String[] { comment.user.avatarUrl });
			}
		} else {
			holder.nameText.setText(null);
			holder.avatarImage.setImageBitmap(defaultAvatar);
		}

		holder.contentText.setText(comment.content);
		holder.timeText.setText(TimeUtils.formatRelativeTime(context, comment.dateLong));
		// Rewritten on every bind so a tap reports the row's current position, not the one it was
		// created for.
		holder.clickHandler.position = position;
	}

	/**
	 * Read directly by CommentMaskClickListener; while it is null, taps are ignored.
	 */
	CommentItemClickListener listener = null;
	public void setListener(CommentItemClickListener listener) {
		this.listener = listener;
	}
}
