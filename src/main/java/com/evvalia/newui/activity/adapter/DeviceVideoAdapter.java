/*
 * Shows the videos stored on a device as rows in an AbsListView, each with a square thumbnail, a
 * name, a size and either a play icon or a selection marker. Edit mode and each row's selection
 * live in the adapter and its DeviceVideoNode items, so recycled rows are redrawn correctly when
 * they are bound again. The methods that change edit mode or selection update the rows already on
 * screen directly, through the Holder tagged on each row. Thumbnails come from
 * GlobalImageMemoryCache when cached. Otherwise they are loaded asynchronously, one at a time, on
 * a single worker thread, and cancelLoadThumb can drop or cancel those loads.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.newui.activity.adapter.loader.DeviceVideoThumbLoader;
import com.evvalia.newui.activity.adapter.node.DeviceVideoNode;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.ttools.MemorySizeTool;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DeviceVideoAdapter extends TBaseLVAdapter<DeviceVideoNode> {

    /**
     * Caches a row's child views, looked up once in createViewAtPosition and stored as the row's
     * tag; setEdit, setItemSelected and setAllCheck read it back from the visible children.
     */
    private static class Holder{
        public AsyncLoaderImageView thumbImageView;
        public ImageView selectedImageView;
        public ImageView  playIconImageView;
        public TextView  nameTextView;
        public TextView  durationTextView;

        public Holder(){
            thumbImageView = null;
            selectedImageView = null;
            playIconImageView = null;
            nameTextView = null;
            durationTextView = null;
        }
    }

    /**
     * The loader of each thumbnail view built by createViewAtPosition is added here so that
     * cancelLoadThumb can reach it; entries are never removed.
     */
    private List<AsyncLoaderImageView.ImageAsyncLoader> mLoaderList = null;
    /**
     * A single worker thread, so thumbnail loads run one after another in the order they were
     * submitted.
     */
    private ThreadPoolExecutor mThreadPoolExecutor = null;
    private boolean mIsEdit = false;
    private int mVideoWidth = -1;
    private int mVideoHeight = -1;

    public DeviceVideoAdapter(Context context, AbsListView listView) {
        super(context, listView);
        mLoaderList = new ArrayList<AsyncLoaderImageView.ImageAsyncLoader>();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Thumbnails are square, a quarter of the screen width: on a screen 1080 pixels wide they
        // are 270 by 270.
        mVideoWidth = width / 4;
        mVideoHeight = mVideoWidth;
        mThreadPoolExecutor = (ThreadPoolExecutor) Executors
                .newFixedThreadPool(1);
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    /**
     * Only the rows now on screen are changed here; rows that scroll in later take the mode from
     * mIsEdit in setupViewAtPosition.
     */
    public void setEdit(boolean isEdit) {
        if (mIsEdit != isEdit) {
            mIsEdit = isEdit;
            int firstPosition = mAbsListView.getFirstVisiblePosition();
            int lastPosition = mAbsListView.getLastVisiblePosition();
            int playIconVisibility = mIsEdit ? View.GONE : View.VISIBLE;
            int selectedVisibility = mIsEdit ? View.VISIBLE : View.GONE;
            // Visible adapter positions become child indexes by subtracting the first visible
            // position: with first 10 and last 13, children 0 to 3 are updated.
            for (int position = firstPosition; position <= lastPosition; position++) {
                View v = mAbsListView.getChildAt(position - firstPosition);
                Holder holder = (Holder) v.getTag();
                holder.playIconImageView.setVisibility(playIconVisibility);
                holder.selectedImageView.setVisibility(selectedVisibility);
            }
        }
    }
    
    /**
     * The flag is stored on the node so it survives view recycling, then mirrored on the row; the
     * row at position must be on screen, because getChildAt receives position minus the first
     * visible position.
     */
    public void setItemSelected (int position,boolean isSelected) {
        DeviceVideoNode node = getItem(position);
        node.isSelected = isSelected;
        int firstPosition = mAbsListView.getFirstVisiblePosition();
        View v = mAbsListView.getChildAt(position - firstPosition);
        Holder holder = (Holder) v.getTag();
        holder.selectedImageView.setSelected(isSelected);
    }

    /**
     * Marks every node, including those scrolled off screen, but redraws only the visible rows;
     * the others pick up the flag when they are bound.
     */
    public void setAllCheck(boolean isAllCheck) {
        for (DeviceVideoNode node : mList) {
            node.isSelected = isAllCheck;
        }
        int firstPosition = mAbsListView.getFirstVisiblePosition();
        int lastPostion = mAbsListView.getLastVisiblePosition();
        for (int position = firstPosition; position <= lastPostion; position++) {
            View v = mAbsListView.getChildAt(position - firstPosition);
            Holder holder = (Holder) v.getTag();
            holder.selectedImageView.setSelected(isAllCheck);
        }
    }

    /**
     * Returns a new list, in adapter order, of the nodes flagged as selected; it is empty when
     * none are.
     */
    public List<DeviceVideoNode> getSelectedItems() {
        List<DeviceVideoNode> selectedItems = new ArrayList<DeviceVideoNode>();
        for (DeviceVideoNode node : mList) {
            if (node.isSelected) {
                selectedItems.add(node);
            }
        }
        return selectedItems;
    }

    @Override
    protected View createViewAtPosition(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, and convertView is not reused here.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View convertview = inflater.inflate(
                R.layout.adapter_local_video_layout, parent, false);
        Holder holder = new Holder();
        holder.thumbImageView = (AsyncLoaderImageView) convertview
                .findViewById(R.id.adapter_local_video_thumb_imageview);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)mVideoWidth,
                mVideoHeight);
        holder.thumbImageView.setLayoutParams(params);
        holder.selectedImageView = (ImageView) convertview
                .findViewById(R.id.adapter_local_video_selected_button);
        holder.playIconImageView = (ImageView) convertview
                .findViewById(R.id.adapter_local_video_play_icon);
        holder.nameTextView = (TextView) convertview
                .findViewById(R.id.adapter_local_video_name_textview);
        holder.durationTextView = (TextView) convertview
                .findViewById(R.id.adapter_local_video_duration_textview);
        // Registers this view's loader so cancelLoadThumb can cancel it later.
        mLoaderList.add(holder.thumbImageView.getLoader());
        convertview.setTag(holder);

        return convertview;
    }

    @Override
    protected void setupViewAtPosition(View convertView, int position) {
        DeviceVideoNode node = getItem(position);
        Holder holder = (Holder) convertView.getTag();
        if (holder != null && node != null) {
            // Edit mode shows the selection marker carrying the node's state and hides the play
            // icon; normal mode does the reverse.
            if (mIsEdit) {
                holder.selectedImageView.setVisibility(View.VISIBLE);
                holder.selectedImageView.setSelected(node.isSelected);
                holder.playIconImageView.setVisibility(View.GONE);
            } else {
                holder.playIconImageView.setVisibility(View.VISIBLE);
                holder.playIconImageView.setSelected(node.isSelected);
                holder.selectedImageView.setVisibility(View.GONE);
            }
            holder.nameTextView.setText(node.video.fileShowName);
            // The view named for duration receives the file size as formatted by MemorySizeTool.
            String sizeString = MemorySizeTool.formatDataSizeLong(node.video.fileSize);
            holder.durationTextView.setText(sizeString);
            // A thumbnail already cached under the file name is shown at once; otherwise an
            // asynchronous load is queued.
            Bitmap bitmap = GlobalImageMemoryCache
                    .getMemoryCache(node.video.fileName);
            if (bitmap != null) {
                holder.thumbImageView.setImageBitmap(bitmap);
            } else {
                setDeviceVideoThumb(holder.thumbImageView, node.video.fileName);
            }
        }
    }

    /**
     * Each call builds a new DeviceVideoThumbLoader sized to the thumbnail cell and passes it,
     * with the file name, to the image view, which runs it on the single-thread executor.
     */
    private void setDeviceVideoThumb(
            AsyncLoaderImageView imageView, String fileName) {
            DeviceVideoThumbLoader loader = new DeviceVideoThumbLoader(imageView,mVideoWidth,mVideoHeight);
            imageView.setAsyncImage(loader, fileName,null,mThreadPoolExecutor);
    }

    public void startLoadThubm() {
        
    }

    /**
     * Clearing the executor's queue first drops loads that have not started; then every registered
     * loader is cancelled with interruption allowed. Any exception is printed and swallowed.
     */
    public void cancelLoadThumb() {
        try {
            BlockingQueue<Runnable> queur = mThreadPoolExecutor.getQueue();
            if (queur != null) {
                queur.clear();
            }
            for (AsyncLoaderImageView.ImageAsyncLoader loader : mLoaderList) {
                if (loader != null) {
                    loader.cancel(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
