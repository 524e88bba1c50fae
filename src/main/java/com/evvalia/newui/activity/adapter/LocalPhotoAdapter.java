/*
 * Adapter for local photo nodes in which each row is a square thumbnail a quarter of the screen
 * width, plus a selection button shown only in edit mode. Checked state is kept on each node's
 * isChecked field. The edit and selection methods update the nodes and also the views now on
 * screen, while setupViewAtPosition reapplies that state whenever a row is bound. Thumbnails come
 * from the shared memory cache when present, and otherwise from a LocalImageAsyncLoader started
 * through the row's image view.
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

import com.evvalia.adapter.node.AppPhotoNode;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class LocalPhotoAdapter extends TBaseLVAdapter<AppPhotoNode> {
    private boolean mIsEdit = false;
    private int mPhotoWidth = -1;
    private int mPhotoHeight = -1;

    public LocalPhotoAdapter(Context context, AbsListView absListView) {
        super(context, absListView);
        // On a screen 1080 px wide, each thumbnail is laid out at 270 × 270 px.
        int width = context.getResources().getDisplayMetrics().widthPixels / 4;
        mPhotoWidth = width;
        mPhotoHeight = width;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    /**
     * Only on-screen children are changed here; rows bound later read mIsEdit in
     * setupViewAtPosition. A child index is the position minus the first visible position, so with
     * the first visible at 8, position 10 is child 2. Checked flags are kept when leaving edit
     * mode.
     */
    public void setEdit(boolean value) {
        if (mIsEdit == value) {
            return;
        }
        mIsEdit = value;
        int firstVisibleItem = mAbsListView.getFirstVisiblePosition();
        int lastVisibleItem = mAbsListView.getLastVisiblePosition();
        int visible = value ? View.VISIBLE : View.GONE;
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View parent = mAbsListView.getChildAt(i - firstVisibleItem);
            Holder holder = (Holder) parent.getTag();
            holder.selectedButton.setVisibility(visible);
        }
    }

    /**
     * The node is updated first, then its button. The position must be on screen, because
     * getChildAt returns null for an index outside the visible children.
     */
    public void setItemSelected(int position, boolean isSelected) {
        AppPhotoNode node = getItem(position);
        node.isChecked = isSelected;
        View parent = mAbsListView.getChildAt(position - mAbsListView.getFirstVisiblePosition());
        Holder holder = (Holder) parent.getTag();
        holder.selectedButton.setSelected(isSelected);
    }

    /**
     * All nodes are updated, including off-screen ones, so rows bound later show the same state;
     * only visible buttons are refreshed here.
     */
    public void setAllCheck(boolean isSelected) {
        for(AppPhotoNode node : mList){
            node.isChecked = isSelected;
        }
        int firstVisibleItem = mAbsListView.getFirstVisiblePosition();
        int lastVisibleItem = mAbsListView.getLastVisiblePosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View parent = mAbsListView.getChildAt(i - firstVisibleItem);
            Holder holder = (Holder) parent.getTag();
            holder.selectedButton.setSelected(isSelected);
        }
    }

    /**
     * Returns a new list in adapter order, empty when nothing is checked.
     */
    public List<AppPhotoNode> getSelectedItems() {
        List<AppPhotoNode> nodes = new ArrayList<AppPhotoNode>();
        for(AppPhotoNode node : mList){
            if (node.isChecked) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Like setItemSelected, this expects the position to be on screen.
     */
    public ImageView getThumbImageView(int position) {
        View parent = mAbsListView.getChildAt(position
                - mAbsListView.getFirstVisiblePosition());
        Holder holder = (Holder) parent.getTag();
        return holder.thumbImageView;
    }

    /**
     * Inflates a new view on each call and fixes the thumbnail at the square size computed in the
     * constructor. The holder is stored as the view's tag, where the other methods look it up.
     */
    @Override
    protected View createViewAtPosition(int position, View convertView,
                                        ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_local_photo_layout, parent, false);
        Holder holder = new Holder();
        holder.thumbImageView = (AsyncLoaderImageView) view
                .findViewById(R.id.adapter_local_photo_thumb_imageview);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mPhotoWidth, mPhotoHeight);
        holder.thumbImageView.setLayoutParams(params);

        holder.selectedButton = (ImageView) view
                .findViewById(R.id.adapter_local_photo_selected_button);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void setupViewAtPosition(View convertView, int position) {
        AppPhotoNode node = getItem(position);
        if (node == null || convertView == null) {
            return;
        }
        Holder holder = (Holder) convertView.getTag();
        if (mIsEdit) {
            holder.selectedButton.setVisibility(View.VISIBLE);
            holder.selectedButton.setSelected(node.isChecked);
        } else {
            holder.selectedButton.setVisibility(View.GONE);
        }

        setLocalImageThumb(holder.thumbImageView, node.filePath);
    }

    /**
     * A memory cache hit is set at once on the UI thread; otherwise an async loader is started
     * that asks for a 100 × 100 thumbnail, not the laid-out size.
     */
    private void setLocalImageThumb(AsyncLoaderImageView imageView, String filePath) {
        Bitmap bitmap = GlobalImageMemoryCache.getMemoryCache(filePath);
        TLog.d("LocalPhotoAdapter", "get memory cache filePath = " + filePath + ", bitmap = " + bitmap);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setAsyncImage(new LocalImageAsyncLoader(imageView, 100, 100), filePath);
        }
    }

    /**
     * Background loader that turns a local image path into a thumbnail, using the file cache
     * before decoding.
     */
    public static class LocalImageAsyncLoader extends AsyncLoaderImageView.ImageAsyncLoader {
        private int mWidth = -1;
        private int mHeight = -1;

        public LocalImageAsyncLoader(ImageView imageView, int width, int height) {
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

            // The file cache is tried first at the requested size, and a hit skips decoding.
            bitmap = GlobalImageMemoryCache.getFileCache(filePath, mWidth, mHeight);
            if (bitmap != null) {
                return bitmap;
            }

            // Positive sizes decode a reduced bitmap; zero or negative sizes decode the file at
            // full size. This adapter passes 100 × 100, so it takes the reduced path.
            if (mWidth > 0 && mHeight > 0) {
                bitmap = BitmapTools.decodeSmallBitmapFromFile(filePath, mWidth, mHeight);
            } else {
                bitmap = BitmapTools.decodeFile(filePath);
            }

            if (bitmap != null) {
                // Caching under the file path lets setLocalImageThumb find the bitmap in memory
                // the next time the row is bound.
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
        public ImageView selectedButton = null;
    }
}
