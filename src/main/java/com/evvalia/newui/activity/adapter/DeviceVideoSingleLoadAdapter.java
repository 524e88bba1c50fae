/*
 * Lists the videos stored on a device with a square thumbnail, name, size, a downloaded hint, and
 * either a play icon or a selection marker depending on edit mode. Edit mode and selection work as
 * in the other device video adapter: flags live on the adapter and nodes, and the visible rows are
 * updated directly through their Holder tags. Thumbnails missing from GlobalImageMemoryCache are
 * queued as DeviceVideoThumbTask objects on a SingleLoadThread. That worker takes tasks first in,
 * first out, and loads each one on its own thread. It posts each result back through a Handler and
 * exits as soon as its queue is empty, so the adapter creates a new worker whenever the old one
 * has stopped.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.newui.activity.adapter.loader.DeviceVideoThumbTask;
import com.evvalia.newui.activity.adapter.node.DeviceVideoNode;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.ttools.MemorySizeTool;
import com.evvalia.tviews.DeviceVideoThumbImageView;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.CbbFile;

import java.util.ArrayList;
import java.util.List;

public class DeviceVideoSingleLoadAdapter extends TBaseLVAdapter<DeviceVideoNode> {

    /**
     * Caches a row's child views and is stored as the row's tag; it has an extra view for the
     * downloaded hint.
     */
    private static class Holder{
        public DeviceVideoThumbImageView thumbImageView;
        public ImageView selectedImageView;
        public ImageView playIconImageView;
        public TextView nameTextView;
        public TextView durationTextView;
        public ImageView downloadedHintImageView;

        public Holder(){
            thumbImageView = null;
            selectedImageView = null;
            playIconImageView = null;
            nameTextView = null;
            durationTextView = null;
            downloadedHintImageView = null;
        }
    }

    /**
     * The current worker; it is replaced whenever it has stopped and set to null by
     * cancelLoadThumb.
     */
    private SingleLoadThread mLoadThread = null;
    private boolean mIsEdit = false;
    private int mVideoWidth = -1;
    private int mVideoHeight = -1;

    public DeviceVideoSingleLoadAdapter(Context context, AbsListView listView) {
        super(context, listView);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Square thumbnails a quarter of the screen width: 270 by 270 on a screen 1080 pixels
        // wide.
        mVideoWidth = width / 4;
        mVideoHeight = mVideoWidth;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    /**
     * Only the rows on screen are changed here; rows bound later read mIsEdit in
     * setupViewAtPosition.
     */
    public void setEdit(boolean isEdit) {
        if (mIsEdit != isEdit) {
            mIsEdit = isEdit;
            int firstPosition = mAbsListView.getFirstVisiblePosition();
            int lastPosition = mAbsListView.getLastVisiblePosition();
            int playIconVisibility = mIsEdit ? View.GONE : View.VISIBLE;
            int selectedVisibility = mIsEdit ? View.VISIBLE : View.GONE;
            for (int position = firstPosition; position <= lastPosition; position++) {
                View v = mAbsListView.getChildAt(position - firstPosition);
                Holder holder = (Holder) v.getTag();
                holder.playIconImageView.setVisibility(playIconVisibility);
                holder.selectedImageView.setVisibility(selectedVisibility);
            }
        }
    }

    /**
     * Stores the flag on the node so it survives recycling; the row at position must be visible,
     * since its child index is position minus the first visible position.
     */
    public void setItemSelected(int position, boolean isSelected) {
        DeviceVideoNode node = getItem(position);
        node.isSelected = isSelected;
        int firstPosition = mAbsListView.getFirstVisiblePosition();
        View v = mAbsListView.getChildAt(position - firstPosition);
        Holder holder = (Holder) v.getTag();
        holder.selectedImageView.setSelected(isSelected);
    }

    /**
     * Flags every node but redraws only the visible rows; the others take the flag when they are
     * bound.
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
     * Returns a new list of the flagged nodes in adapter order, empty when none are.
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
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View convertview = inflater.inflate(
                R.layout.adapter_device_video_layout, parent, false);
        Holder holder = new Holder();
        holder.thumbImageView = (DeviceVideoThumbImageView) convertview
                .findViewById(R.id.adapter_device_video_thumb_imageview);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) mVideoWidth, mVideoHeight);
        holder.thumbImageView.setLayoutParams(params);
        holder.selectedImageView = (ImageView) convertview
                .findViewById(R.id.adapter_device_video_selected_button);
        holder.playIconImageView = (ImageView) convertview
                .findViewById(R.id.adapter_device_video_play_icon);
        holder.nameTextView = (TextView) convertview
                .findViewById(R.id.adapter_device_video_name_textview);
        holder.durationTextView = (TextView) convertview
                .findViewById(R.id.adapter_device_video_duration_textview);
        holder.downloadedHintImageView = (ImageView) convertview
                .findViewById(R.id.adapter_device_video_download_hint);
        convertview.setTag(holder);

        return convertview;
    }

    @Override
    protected void setupViewAtPosition(View convertView, int position) {
        DeviceVideoNode node = getItem(position);
        Holder holder = (Holder) convertView.getTag();
        if (holder != null && node != null) {
            if (mIsEdit) {
                holder.selectedImageView.setVisibility(View.VISIBLE);
                holder.selectedImageView.setSelected(node.isSelected);
                holder.playIconImageView.setVisibility(View.GONE);
            } else {
                holder.playIconImageView.setVisibility(View.VISIBLE);
                holder.playIconImageView.setSelected(node.isSelected);
                holder.selectedImageView.setVisibility(View.GONE);
            }
            // Only nodes marked isDownload show the downloaded hint.
            int visibility = node.isDownload ? View.VISIBLE : View.GONE;
            holder.downloadedHintImageView.setVisibility(visibility);
            holder.nameTextView.setText(node.video.fileShowName);
            String sizeString = MemorySizeTool
                    .formatDataSizeLong(node.video.fileSize);
            holder.durationTextView.setText(sizeString);
            // A cached thumbnail is shown at once; otherwise a load is queued for this row's
            // position.
            Bitmap bitmap = GlobalImageMemoryCache
                    .getMemoryCache(node.video.fileName);
            if (bitmap != null) {
                holder.thumbImageView.setImageBitmap(bitmap);
            } else {
                setDeviceVideoThumb(holder.thumbImageView, node.video, position);
            }
        }
    }

    /**
     * Queues a thumbnail load for a recycled image view, replacing whatever that view was waiting
     * for before.
     */
    private void setDeviceVideoThumb(DeviceVideoThumbImageView imageView, CbbFile video, int position) {
        // The image view remembers the position it last asked for, so binding it again to the same
        // position does not queue the same load twice; cancelLoadThumb resets this so the next
        // bind reloads.
        if (imageView != null && video != null && imageView.position != position) {
            imageView.position = position;
            // A worker that found its queue empty has set mThreadRun false and exited, so a new
            // one is needed before queuing.
            if (mLoadThread == null || !mLoadThread.isThreadAlive()) {
                mLoadThread = new SingleLoadThread();
            }
            // The view's previous task belongs to the row it showed before recycling; it is
            // dropped from the queue, cancelled if it is already running, and the old picture is
            // cleared so it does not appear under the new row.
            mLoadThread.removeImageTask(imageView.task);
            if (imageView.task != null) {
                imageView.task.cancel();
            }
            imageView.setImageBitmap(null);
            imageView.task = new DeviceVideoThumbTask(imageView, video,
                    mVideoWidth, mVideoHeight);
            // The worker may have drained its queue and stopped since the check above;
            // addImageTaskIfRunning checks and adds under the same lock as remove, so a refusal
            // means a fresh worker must take the task.
            if (!mLoadThread.addImageTaskIfRunning(imageView.task)) {
                mLoadThread = new SingleLoadThread();
                mLoadThread.addImageTask(imageView.task);
            }
            // startSafe starts the thread only on its first call, so calling it on every bind
            // leaves a running worker alone.
            mLoadThread.startSafe();
        }
    }

    /**
     * Stops the worker and blocks until its run loop has ended. It then marks every visible
     * thumbnail view with an invalid position so that its next bind queues a fresh load. Any
     * exception is printed and swallowed.
     */
    public void cancelLoadThumb() {
        try {
            if (mLoadThread != null) {
                mLoadThread.cancelThread();
                mLoadThread = null;
            }
            for (int i = 0; i < mAbsListView.getChildCount(); i++) {
                Object tag = mAbsListView.getChildAt(i).getTag();
                if (tag instanceof Holder) {
                    ((Holder) tag).thumbImageView.position = AbsListView.INVALID_POSITION;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while a live worker is holding a task.
     */
    public boolean isDownloadThumb() {
        if (mLoadThread != null && mLoadThread.isThreadAlive()) {
            return mLoadThread.isDownload();
        }
        return false;
    }

    /**
     * A single worker that drains a queue of thumbnail tasks and ends itself when the queue is
     * empty; it cannot be restarted once it has finished.
     */
    static class SingleLoadThread extends Thread {

        /**
         * A first-in, first-out queue guarded by this object's monitor; tasks are always taken
         * from index 0.
         */
        private List<DeviceVideoThumbTask> mRunnableList = null;
        /**
         * Volatile because cancelThread and remove clear it on other threads while run reads it on
         * each loop.
         */
        private volatile boolean mThreadRun = true;
        /**
         * mFinished, written under mLock, lets cancelThread wait until run has really returned.
         */
        private boolean mFinished = false;
        private DeviceVideoThumbTask mCurrentTask = null;
        private Object mLock = new Object();
        /**
         * A Handler built without a Looper binds to the thread that constructs the worker, here
         * the one calling setDeviceVideoThumb, so onLoadFinish runs there and not on the worker.
         */
        private Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    DeviceVideoThumbTask finishTask = (DeviceVideoThumbTask) msg.obj;
                    if (finishTask != null) {
                        finishTask.onLoadFinish(finishTask.bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        };

        private boolean mIsStarted = false;

        public SingleLoadThread() {
            mRunnableList = new ArrayList<DeviceVideoThumbTask>();
        }

        /**
         * Thread.start throws if it is called twice; the flag turns later calls into no-ops.
         */
        public void startSafe() {
            if (!mIsStarted) {
                mIsStarted = true;
                this.start();
            }
        };

        public synchronized void removeImageTask(DeviceVideoThumbTask task) {
            if (task != null) {
                mRunnableList.remove(task);
            }
        }

        /**
         * Refuses the task once the worker has signalled its stop, so the caller knows to start a
         * new worker instead.
         */
        private synchronized boolean addImageTaskIfRunning(DeviceVideoThumbTask task) {
            if (!mThreadRun) {
                return false;
            }
            addImageTask(task);
            return true;
        }

        public synchronized void addImageTask(DeviceVideoThumbTask task) {
            if (task != null) {
                mRunnableList.add(task);
            }
        }

        /**
         * Finding the queue empty sets mThreadRun false inside the lock; this is the worker's stop
         * signal, and addImageTaskIfRunning checks it under the same lock.
         */
        private synchronized DeviceVideoThumbTask remove(int index) {
            if (mRunnableList == null || mRunnableList.size() == 0) {
                mThreadRun = false;
                return null;
            }
            return mRunnableList.remove(index);
        }

        /**
         * Under the monitor it clears pending tasks, cancels the current one and raises the stop
         * flag. It then waits on mLock without holding the monitor, so the worker can still call
         * remove and finish. If the thread was never started or has already died, isAlive is false
         * and no wait happens.
         */
        public void cancelThread() {
            synchronized (this) {
                mRunnableList.clear();
                if (mCurrentTask != null) {
                    mCurrentTask.cancel();
                }
                mThreadRun = false;
            }
            try {
                synchronized (mLock) {
                    while (isAlive() && !mFinished) {
                        mLock.wait();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean isThreadAlive() {
            boolean isAlive = mThreadRun && isAlive();
            return isAlive;
        }

        /**
         * After the queue runs dry the loop leaves mCurrentTask null, so this also reads false
         * then.
         */
        public boolean isDownload() {
            return mCurrentTask != null ? true : false;
        }

        /**
         * Each pass takes the head of the queue, loads its thumbnail on this thread and posts the
         * task to mHandler. A failed load is printed and the loop goes on to the next task. On
         * exit, mFinished is set and any waiter in cancelThread is woken.
         */
        public void run() {
            while (mThreadRun) {
                mCurrentTask = remove(0);
                if (mCurrentTask == null) {
                    break;
                }
                try {
                    mCurrentTask.bitmap = mCurrentTask.loadVideoThumb();
                    // The message carries the task itself; its bitmap field holds the result for
                    // handleMessage.
                    Message.obtain(mHandler, 0, mCurrentTask).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                synchronized (mLock) {
                    mFinished = true;
                    mLock.notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
