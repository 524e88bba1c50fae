/*
 * Binds Comment items to rows that show the author's avatar, nickname, text and formatted time.
 * createViewAtPosition inflates the row and keeps its views in a MessageHolder tag.
 * setupViewAtPosition first cancels the holder's pending avatar load, then fills the views from
 * the comment, taking the avatar from GlobalImageMemoryCache or starting an
 * AsyncNetworkCacheLoader. The holder also keeps the bound position, which its icon listener
 * passes to the single OnClickUserIconListener.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.sydatro.api.Comment;
import com.evvalia.tools.AsyncNetworkCacheLoader;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.TimeFormat;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

public class CommentAdapter extends TBaseLVAdapter<Comment> {

    /**
     * Avatar load size, 35 dip each way, e.g. 105 px at density 3.0.
     */
    private int    mUserIconWidth  = -1;
    private int    mUserIconHeight = -1;

    private OnClickUserIconListener mOnClickUserIconListener = null;

    public CommentAdapter(Context context, AbsListView absListView) {
        super(context, absListView);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mUserIconWidth   = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);
        mUserIconHeight  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);
    }

    @Override
    protected View createViewAtPosition(int position, View view, ViewGroup parent) {
        // A new row is inflated on each call; the incoming view is not reused.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_message_layout, parent, false);
        MessageHolder holder = new MessageHolder();
        holder.userIconImageView = (ImageView)itemView.findViewById(R.id.adapter_message_user_icon_imageview);
        // The listener belongs to the holder and reads holder.position, so taps before the first
        // bind, while position is -1, are ignored.
        holder.userIconImageView.setOnClickListener(holder.iconClickListener);
        holder.usernameTextView  = (TextView)itemView.findViewById(R.id.adapter_message_username_textview);
        holder.messageContentTextView = (TextView)itemView.findViewById(R.id.adapter_message_content_textview);
        holder.messagePublishTimeTextView = (TextView)itemView.findViewById(R.id.adapter_message_time_textview);
        itemView.setTag(holder);
        return itemView;
    }

    @Override
    protected void setupViewAtPosition(View view, int position) {
        // Expects a MessageHolder tag and a non-null comment at this position.
        MessageHolder  holder = (MessageHolder)view.getTag();
        Comment comment = getItem(position);

        // Cancels the pending load, so a reused row does not later show the previous user's icon.
        // cancel(true) may interrupt the running load.
        if(holder.loader != null) {
            try {
                holder.loader.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the comment has no user, the name and icon are cleared on a reused row.
        if(comment.user != null) {
            holder.usernameTextView.setText(comment.user.nickname);
            Bitmap bitmap = GlobalImageMemoryCache.getMemoryCache(comment.user.avatarUrl);
            if(bitmap != null) {
                holder.userIconImageView.setImageBitmap(bitmap);
            } else {
                // Clears the old avatar, so a reused row does not show the previous user's icon.
                holder.userIconImageView.setImageBitmap(null);

                // The loader is stored so the next bind of this row can cancel it.
                holder.loader = new AsyncNetworkCacheLoader(holder.userIconImageView, mUserIconWidth, mUserIconHeight);
                holder.loader.execute(comment.user.avatarUrl);
            }
        } else {
            holder.usernameTextView.setText(null);
            holder.userIconImageView.setImageBitmap(null);
        }

        // Content and time are set for every comment, whether or not it has a user.
        holder.messageContentTextView.setText(comment.content);
        holder.messagePublishTimeTextView.setText(TimeFormat.getTimeString(mContext, comment.dateLong));

        // Set after the views are filled; the icon listener reports this value.
        holder.position = position;
    }

    public void setOnClickUserIconListener(OnClickUserIconListener listener) {
        mOnClickUserIconListener = listener;
    }

    private class MessageHolder {
        public ImageView userIconImageView;
        public TextView  usernameTextView;
        public TextView  messageContentTextView;
        public TextView  messagePublishTimeTextView;
        /**
         * Loader from the last bind that missed the cache; it is not cleared on a later cache hit,
         * so the next bind cancels it again.
         */
        public AsyncLoaderImageView.NetworkImageLoader loader;

        public int position = -1;

        public View.OnClickListener  iconClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(position < 0) {
                    return;
                }


                if(mOnClickUserIconListener != null) {
                    mOnClickUserIconListener.onClickUserIcon(userIconImageView, position);
                }
            }
        };
    }

    /**
     * Receives the tapped avatar view and the adapter position of its comment.
     */
    public interface OnClickUserIconListener {
        public void onClickUserIcon(View userIcon, int position);
    }
}
