/*
 * Adapter for local video nodes in which each row shows a square thumbnail a quarter of the screen
 * width, the video's display name, a play icon and a selection button. The play icon and the
 * selection button swap with edit mode. Checked state is kept on each node's isChecked field, and
 * the edit and selection methods update both the nodes and the views now on screen.
 * setupViewAtPosition reapplies the same state when a row is bound. Thumbnails come from the
 * shared memory cache when present, and otherwise from a background loader that takes a frame from
 * the video file.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.adapter.node.AppVideoNode;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.ttools.MediaTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends TBaseLVAdapter<AppVideoNode> {
    private boolean mIsEdit = false;
    private int mVideoWidth = -1;
    private int mVideoHeight = -1;

    public LocalVideoAdapter(Context context, AbsListView absListView) {
        super(context, absListView);
        // On a screen 1080 px wide, each thumbnail is laid out at 270 × 270 px.
        int width = context.getResources().getDisplayMetrics().widthPixels / 4;
        mVideoWidth = width;
        mVideoHeight = width;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    /**
     * Entering edit mode hides the play icon and shows the selection button, and leaving it does
     * the reverse. Only on-screen children change here; child index is position minus the first
     * visible position, and rows bound later read mIsEdit.
     */
    public void setEdit(boolean value) {
        if (mIsEdit == value) {
            return;
        }
        mIsEdit = value;
        int firstVisibleItem = mAbsListView.getFirstVisiblePosition();
        int lastVisibleItem = mAbsListView.getLastVisiblePosition();
        int PlayButtonVisible = value ? View.GONE : View.VISIBLE;
        int selectedVisible = value ? View.VISIBLE : View.GONE;
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View parent = mAbsListView.getChildAt(i - firstVisibleItem);
            Holder holder = (Holder) parent.getTag();
            holder.playIconImageView.setVisibility(PlayButtonVisible);
            holder.selectedImageView.setVisibility(selectedVisible);
        }
    }

    /**
     * The position must be on screen, because getChildAt returns null for an index outside the
     * visible children. The node's flag is set before the button, so the state survives a rebind.
     */
    public void setItemSelected(int position, boolean isSelected) {
        AppVideoNode node = getItem(position);
        node.isChecked = isSelected;
        View parent = mAbsListView.getChildAt(position - mAbsListView.getFirstVisiblePosition());
        Holder holder = (Holder) parent.getTag();
        holder.selectedImageView.setSelected(isSelected);
    }

    /**
     * All nodes are updated, including off-screen ones, but only visible selection buttons are
     * refreshed here.
     */
    public void setAllCheck(boolean isSelected) {
        for(AppVideoNode node : mList){
            node.isChecked = isSelected;
        }
        int firstVisibleItem = mAbsListView.getFirstVisiblePosition();
        int lastVisibleItem = mAbsListView.getLastVisiblePosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View parent = mAbsListView.getChildAt(i - firstVisibleItem);
            Holder holder = (Holder) parent.getTag();
            holder.selectedImageView.setSelected(isSelected);
        }
    }

    /**
     * Returns a new list of checked nodes in adapter order, empty when none are checked.
     */
    public List<AppVideoNode> getSelectedItems() {
        List<AppVideoNode> nodes = new ArrayList<AppVideoNode>();
        for(AppVideoNode node : mList){
            if (node.isChecked) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Expects the position to be on screen, as setItemSelected does.
     */
    public ImageView getThumbImageView(int position) {
        View parent = mAbsListView.getChildAt(position
                - mAbsListView.getFirstVisiblePosition());
        Holder holder = (Holder) parent.getTag();
        return holder.thumbImageView;
    }

    /**
     * Inflates a new view on each call, fixes the thumbnail at the square size from the
     * constructor, and stores the holder as the view's tag.
     */
    @Override
    protected View createViewAtPosition(int position, View convertView,
                                        ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_local_video_layout, parent, false);
        Holder holder = new Holder();
        holder.thumbImageView = (AsyncLoaderImageView) view
                .findViewById(R.id.adapter_local_video_thumb_imageview);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mVideoWidth, mVideoHeight);
        holder.thumbImageView.setLayoutParams(params);

        holder.selectedImageView = (ImageView) view
                .findViewById(R.id.adapter_local_video_selected_button);
        holder.playIconImageView = (ImageView) view
                .findViewById(R.id.adapter_local_video_play_icon);
        holder.nameTextView = (TextView) view.findViewById(R.id.adapter_local_video_name_textview);
        holder.durationTextView = (TextView) view.findViewById(R.id.adapter_local_video_duration_textview);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void setupViewAtPosition(View convertView, int position) {
        AppVideoNode node = getItem(position);
        if ((node == null) || (convertView == null)) {
            return;
        }
        Holder holder = (Holder) convertView.getTag();
        if (mIsEdit) {
            holder.selectedImageView.setVisibility(View.VISIBLE);
            holder.selectedImageView.setSelected(node.isChecked);
            holder.playIconImageView.setVisibility(View.GONE);
        } else {
            holder.playIconImageView.setVisibility(View.VISIBLE);
            holder.playIconImageView.setSelected(node.isChecked);
            holder.selectedImageView.setVisibility(View.GONE);
        }

        holder.nameTextView.setText(node.fileShowName);
        setLocalImageThumb(holder.thumbImageView, node.filePath);
    }

    /**
     * A memory cache hit is set at once on the UI thread; otherwise a loader is started that asks
     * for a 100 × 100 thumbnail.
     */
    private void setLocalImageThumb(AsyncLoaderImageView imageView, String filePath) {
        Bitmap bitmap = GlobalImageMemoryCache.getMemoryCache(filePath);
        TLog.d("LocalVideoAdapter", "get memory cache filePath = " + filePath + ", bitmap = " + bitmap);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setAsyncImage(new LocalVideoThumbAsyncLoader(imageView, 100, 100), filePath);
        }
    }

    /**
     * Background loader that turns a local video path into a thumbnail bitmap, trying the file
     * cache before it extracts a frame.
     */
    public static class LocalVideoThumbAsyncLoader extends AsyncLoaderImageView.ImageAsyncLoader {
        private int mWidth = -1;
        private int mHeight = -1;

        public LocalVideoThumbAsyncLoader(ImageView imageView, int width, int height) {
            super(imageView);
            mWidth = width;
            mHeight = height;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // onPreExecute() in UI thread, after action onPostExecute() in UI
            // thread.
            String filePath = params[0];
            Bitmap bitmap = null;

            if (filePath == null) {
                return bitmap;
            }

            // A file cache hit at the requested size skips frame extraction.
            bitmap = GlobalImageMemoryCache.getFileCache(filePath, mWidth, mHeight);
            if (bitmap != null) {
                return bitmap;
            }

            // Positive sizes request a thumbnail scaled to that size; zero or negative sizes use
            // the unsized thumbnail call. This adapter passes 100 × 100, so it takes the scaled
            // path.
            if (mWidth > 0 && mHeight > 0) {
                bitmap = MediaTools.getVideoThumb(filePath, mWidth, mHeight);
            } else {
                bitmap = MediaTools.getVideoThumbnail(filePath);
            }

            if (bitmap != null) {
                // Caching under the video path lets the next bind of this row hit the memory
                // cache.
                GlobalImageMemoryCache.addCache(filePath, bitmap);
            }

            return bitmap;
        }
    }

    /**
     * Kept as each row view's tag so the adapter can reach the row's views without searching
     * again.
     */
    private static class Holder {
        public AsyncLoaderImageView thumbImageView = null;
        public ImageView selectedImageView = null;
        public ImageView playIconImageView = null;
        public TextView nameTextView = null;
        public TextView durationTextView = null;
    }
}
