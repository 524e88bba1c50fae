/*
 * Base for list adapters that show one bitmap per item, loaded off the UI thread with AsyncTask
 * and kept in an LRU memory cache keyed by item. Subclasses bind each row's view object to its
 * item with setItemHolder. loadItems starts a task for each uncached item in the visible range,
 * and each task's onPostExecute looks up the view bound to its item at that moment and passes the
 * bitmap to onBitmapLoadComplete. The first scroll callback with visible rows and each return to
 * idle load the visible range, while any scrolling cancels running tasks. When the last tracked
 * task finishes, the optional OnLoadFinishListener fires.
 */
package com.evvalia.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvalia.tools.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(12)
public abstract class TBaseWallAdapter<ItemType, ViewType> extends BaseAdapter implements AbsListView.OnScrollListener {
    private static final String TAG = "TBaseWallAdapter";

    public interface OnLoadFinishListener {
        public void onLoadFinish();
    }

    public interface Thumb {
        public Bitmap loadThumb();
    }

    /**
     * Maps an item to the view waiting for its bitmap; setItemHolder keeps each view in at most
     * one entry, so a recycled view is not painted with an older item's bitmap.
     */
    protected Map<ItemType, ViewType> mItem2ViewMap = new HashMap<ItemType, ViewType>();

    /**
     * Keyed by item, so ItemType's equals and hashCode decide cache hits.
     */
    protected LruCache<ItemType, Bitmap> mMemoryCache;

    /**
     * 已隐藏在屏幕上方，未显示出来的Item数,通过OnScrollListener得到
     */
    protected int mFirstVisibleItem = 0;

    /**
     * 已显示在屏幕上的Item数，通过OnScrollListener得到
     */
    protected int mVisibleItemCount = 0;

    protected int mTotalItemCount;

    protected AbsListView mListView = null;

    protected List<ItemType> mList = new ArrayList<ItemType>();

    protected Context mContext = null;

    /**
     * Tasks started and not yet finished; onPostExecute removes each one, and the list becoming
     * empty there triggers the load-finish listener.
     */
    protected List<BitmapWorkerTask> mTaskCollection;

    protected LayoutInflater mInflater;
    /**
     * True until the first onScroll that reports visible rows, which then loads the visible range
     * once.
     */
    protected boolean mIsFirstEnter;
    protected boolean mBackgroundDownload = true;

    private OnLoadFinishListener mOnLoadFinishListener = null;

    public TBaseWallAdapter(Context context, AbsListView listView) {
        super();
        mContext = context;
        mListView = listView;

        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mIsFirstEnter = true;

        mTaskCollection = new ArrayList<BitmapWorkerTask>();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Budget in bytes. Example: a 256 MB heap limit gives 268,435,456 / 32 = 8,388,608 bytes,
        // about 8 MB of bitmaps.
        int cacheSize = maxMemory / 32;
        mMemoryCache = new LruCache<ItemType, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(ItemType key, Bitmap bitmap) {
                // Weighing by byte count makes the budget a limit on bitmap memory rather than on
                // the number of entries.
                return bitmap.getByteCount();
            }
        };
        // Replaces any scroll listener already on the view; listView must be non-null here.
        mListView.setOnScrollListener(this);
    }

    /**
     * 清除所有数据
     */
    public void clearData() {
        // Clears only the item list; the cache, the view map and running tasks are untouched, and
        // the view updates after refresh.
        mList.clear();
    }

    /**
     * 刷新所有数据
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 添加一个Item
     * @param item
     */
    public void addItem(ItemType item) {
        mList.add(item);
    }

    /**
     * 移除指定位置的Item
     * @param position 指定位置
     */
    public void removeItem(int position) {
        mList.remove(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void setDataList(List<ItemType> list) {
        // Null becomes an empty list so getCount and getItem still work; a non-null list is held
        // directly, so later changes the caller makes to it show up here.
        if (list == null) {
            mList = new ArrayList<ItemType>();
        } else {
            mList = list;
        }
    }

    public List<ItemType> getList() {
        return mList;
    }

    @Override
    public ItemType getItem(int position) {
        return (ItemType) mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        mOnLoadFinishListener = listener;
    }

    /**
     * 清除Cache缓存
     */
    public void clearCache() {
        if (mMemoryCache != null) {
            // snapshot returns a copy, so removing entries while iterating it does not disturb the
            // loop.
            for (ItemType key : this.mMemoryCache.snapshot().keySet()) {
                mMemoryCache.remove(key);
            }
            // After this, mMemoryCache is empty but still usable by getBitmapFromMemoryCache,
            // loadItems and setItemHolder.
            mMemoryCache.evictAll();
        }
    }

    /**
     * 设置缩略图Item是否后台加载
     * @param bgDownload true为后台加载，false为不后台加载 
     */
    public void setBackGroundDownload(boolean bgDownload) {
        mBackgroundDownload = bgDownload;
    }

    protected abstract Bitmap loadInBackground(ItemType item);

    protected abstract void onBitmapLoadComplete(ViewType view, Bitmap bitmap);

    private Bitmap getBitmapFromMemoryCache(ItemType photo) {
        return mMemoryCache.get(photo);
    }

    protected void setImageView(ItemType photo, ImageView imageView) {
        Logger.logDebug(TAG, "setImageView");
        // Only sets the image on a cache hit; on a miss the view is left as it is and no load
        // starts.
        Bitmap bitmap = getBitmapFromMemoryCache(photo);
        if (bitmap != null) {
            Logger.logDebug(TAG, "setImageView bitmap = null");
            imageView.setImageBitmap(bitmap);
        } else {
            Logger.logDebug(TAG, "setImageView bitmap != null");
        }
    }

    private void addBitmapToMemoryCache(ItemType photo, Bitmap bitmap) {
        mMemoryCache.put(photo, bitmap);
    }

    protected class BitmapWorkerTask extends AsyncTask<ItemType, Void, Bitmap> {

        /**
         * A weak reference, so a pending task does not keep its item alive; if the item is
         * collected, the bitmap is still cached but not delivered.
         */
        private WeakReference<ItemType> mItemRef = null;
        
        public BitmapWorkerTask(ItemType item) {
            mItemRef = new WeakReference<ItemType>(item);
        }

        @Override
        protected Bitmap doInBackground(ItemType... params) {
            Bitmap bitmap = null;
            if (mMemoryCache != null) {
                // Checked again because another task for the same item may have filled the cache
                // after loadItems looked.
                bitmap = mMemoryCache.get(params[0]);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            bitmap = loadInBackground(params[0]);
            if (bitmap != null) {
                // Cached before returning, so the bitmap can be reused even when no view is
                // waiting for it.
                addBitmapToMemoryCache(params[0], bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Logger.logDebug(TAG, "onPostExecute");
            super.onPostExecute(result);
            ItemType item = mItemRef.get();
            if (item != null) {
                // Uses the view bound when the task completes, not when it started. If
                // setItemHolder has moved the view or the bitmap was delivered directly, there is
                // no entry and nothing is painted.
                ViewType h = mItem2ViewMap.get(item);
                if (h != null) {
                    onBitmapLoadComplete(h, result);
                }
            }

            // Cancelled tasks never reach onPostExecute, so cancelAllTasks empties the list
            // itself; the listener fires only when a completing task empties it here.
            mTaskCollection.remove(this);
            if (mTaskCollection != null && mTaskCollection.size() == 0 && mOnLoadFinishListener != null) {
                mOnLoadFinishListener.onLoadFinish();
            }
        }

    }

    protected void loadItems(int start, int end) {
        // end is exclusive and must not exceed mList.size(). Example: first visible 3 with 5
        // visible loads indices 3..7.
        for (int i = start; i < end; i++) {
            Logger.logDebug(TAG, "load item " + i);
            ItemType item = mList.get(i);
            Bitmap bitmap = mMemoryCache.get(item);
            ViewType h;
            // A cached item with a bound view is painted at once. A cached item with no bound view
            // still gets a task, which returns the cached bitmap straight from doInBackground.
            if (bitmap != null && (h = mItem2ViewMap.get(item)) != null) {
                this.onBitmapLoadComplete(h, bitmap);
                continue;
            }
            BitmapWorkerTask task = new BitmapWorkerTask(item);
            mTaskCollection.add(task);
            task.execute(item);
        }
    }

    public void loadLastItems() {
        loadItems(mFirstVisibleItem, mFirstVisibleItem + mVisibleItemCount);
    }

    protected void setItemHolder(ItemType item, ViewType holder) {
        // values().remove drops the first entry whose value equals holder, detaching the view from
        // the item it showed before.
        mItem2ViewMap.values().remove(holder);
        Bitmap bitmap = mMemoryCache.get(item);
        // On a hit the view is painted now and not mapped. On a miss it is mapped so that a
        // running or later task can find it.
        if (bitmap != null) {
            if (holder != null) {
                this.onBitmapLoadComplete(holder, bitmap);
            }
        } else {
            mItem2ViewMap.put(item, holder);
        }
    }

    public void resetFirstEnter(boolean firstEnter) {
        mIsFirstEnter = firstEnter;
    }

    public void startTasks() {
    }

    public void cancelAllTasks() {
        for (BitmapWorkerTask task : mTaskCollection) {
            // cancel(true) also interrupts the worker thread. A load that ignores the interrupt
            // still finishes and caches its bitmap, but nothing is delivered to a view.
            task.cancel(true);
        }
        mTaskCollection.clear();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;
        // Only the first callback with visible rows loads; later calls just record the range for
        // the next idle state.
        if (mIsFirstEnter && visibleItemCount > 0) {
            Logger.logDebug(TAG, "onScorll");
            mIsFirstEnter = false;
            loadItems(mFirstVisibleItem, mFirstVisibleItem + mVisibleItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle loads the visible range; any other state (touch scroll or fling) cancels all
        // running tasks.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadItems(mFirstVisibleItem, mFirstVisibleItem + mVisibleItemCount);
        } else {
            cancelAllTasks();
        }
    }
}
