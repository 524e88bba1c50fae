/*
 * Loads per-position items off the UI thread for a list view and hands each finished item back on
 * the main thread. The adapter registers itself as the view's scroll listener. When scrolling
 * stops, or on the first scroll callback that reports visible rows, loadItems walks the visible
 * rows: it delivers cached available items at once through onLoadFinish and queues the rest. One
 * worker thread, started in the constructor, drains the primary queue before the second queue,
 * loads through loadItemAtPosition, caches each result by position and posts it to mHandler. Both
 * queues are emptied whenever scrolling starts, and destory stops the worker and drops results
 * still in flight.
 */
package com.evvalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evvalia.tools.ttools.TLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SingleLoadAdapter2<NodeType, HolderType extends TBaseHolder, LoadType extends CacheAbled> extends
        TCacheAdapter2<NodeType, LoadType> implements AbsListView.OnScrollListener{
    /**
     * Message code sent from the worker to mHandler; arg1 carries the adapter position and obj the
     * loaded item.
     */
    protected static final int MSG_LOAD_ITEM_FINISH = 1;

    private Thread mLoadThread = null;
    /**
     * Loop condition the worker checks on every pass; only destory clears it.
     */
    private boolean mLoadThreadRun = true;
    /**
     * Primary queue of positions; every access goes through synchronized(mLoadList) because the UI
     * thread adds and clears while the worker removes.
     */
    private List<Integer> mLoadList = null;
    /**
     * Second queue, read by the worker only when the primary queue is empty; it has its own lock.
     */
    private List<Integer> mSecondLoadList = null;
    /**
     * While true, the next onScroll that reports at least one visible row runs loadItems once and
     * resets this to false; refresh sets it again.
     */
    private boolean mIsFirstEnter = true;
    /**
     * Set by destory so the handler ignores results that arrive after release.
     */
    private boolean mIsRelease = false;
    /**
     * Weak values, so this map does not keep holders alive; a lookup can yield null once a holder
     * is collected.
     */
    private Map<Integer, WeakReference<HolderType>> mPosition2Holder = null;
    protected AbsListView mAbsListView = null;
    protected int mFirstVisiableItem;
    protected int mVisiableItemCount;
    protected int mTotalItemCount;
    /**
     * Number of ListView header rows, subtracted from list row indices to get adapter positions.
     */
    private int mHeadCount = 0;

    @SuppressWarnings("unchecked")
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_ITEM_FINISH:
                    if (msg.obj != null) {
                        LoadType item = (LoadType) msg.obj;
                        int position = msg.arg1;
                        // Messages posted before destory can still be waiting in the queue; this
                        // check drops them.
                        if (!mIsRelease) {
                            onLoadFinish(position, item);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Setting the scroll listener replaces any listener already on the view. The worker starts
     * here, before a subclass constructor body runs, but it does no loading until a position is
     * queued.
     */
    public SingleLoadAdapter2(Context context, AbsListView absListView) {
        super(context);
        mLoadList = new ArrayList<Integer>();
        mSecondLoadList = new ArrayList<Integer>();
        mPosition2Holder = new HashMap<Integer, WeakReference<HolderType>>();
        mAbsListView = absListView;
        if (mAbsListView != null) {
            mAbsListView.setOnScrollListener(this);
        }
        // Only ListView exposes header views; for other list types mHeadCount stays 0.
        if (mAbsListView instanceof ListView) {
            ListView listView = (ListView) mAbsListView;
            // Read once here, so header views added after construction are not subtracted.
            mHeadCount = listView.getHeaderViewsCount();
        }
        startThread();
    }

    /**
     * Same setup as the other constructor, but passes an explicit cache budget to TCacheAdapter2.
     */
    public SingleLoadAdapter2(Context context, AbsListView absListView, int cacheSize) {
        super(context, cacheSize);
        mLoadList = new ArrayList<Integer>();
        mSecondLoadList = new ArrayList<Integer>();
        mPosition2Holder = new HashMap<Integer, WeakReference<HolderType>>();
        mAbsListView = absListView;
        if (mAbsListView != null) {
            mAbsListView.setOnScrollListener(this);
        }
        if (mAbsListView instanceof ListView) {
            ListView listView = (ListView) mAbsListView;
            mHeadCount = listView.getHeaderViewsCount();
        }
        startThread();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Together with clearCache, this makes the next onScroll with visible rows reload every
        // visible position through loadItemAtPosition.
        mIsFirstEnter = true;
        clearCache();
    }

    @SuppressLint("NewApi")
    public void destory() {
        mIsRelease = true;
        if (mLoadThread != null) {
            try {
                mLoadThreadRun = false;
                mLoadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mLoadThread = null;
        }
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
        if (mPosition2Holder != null) {
            mPosition2Holder.clear();
        }
    }

    private void startThread() {
        mLoadThread = new Thread() {
            public void run() {
                while (mLoadThreadRun) {
                    try {
                        // Taking index 0 gives first-in, first-out order; the second queue is used
                        // only when this returns null.
                        Integer index = removeFromLoadList(0);
                        if (index == null) {
                            index = removeFromSecondLoadList(0);
                            if (index == null) {
                                // While both queues are empty the worker polls every 50 ms. An
                                // interrupt from removeAllTask during this sleep throws
                                // InterruptedException, which the catch below swallows, and the
                                // loop goes on.
                                sleep(50);
                                continue;
                            }
                        }
                        LoadType item = getCache(index);
                        // A position that is already cached is skipped without posting, since
                        // loadItems delivers cached available items itself.
                        if (item == null) {
                            item = loadItemAtPosition(index);
                            // Only non-null, available items are cached and posted; anything else
                            // is dropped and is queued again on the next idle scroll.
                            if (item != null && item.isAvailable()) {
                                addCache(index, item);
                                Message.obtain(mHandler, MSG_LOAD_ITEM_FINISH, index.intValue(), 0, item).sendToTarget();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mLoadThread.start();
    }

    private void loadItems() {
        TLog.d("SingleLoadAdapter", "start load items " + mFirstVisiableItem + " - " + (mFirstVisiableItem + mVisiableItemCount));
        // Example: with 2 headers, first visible row 5 and 4 visible rows, i runs 5..8 and the
        // positions are 3..6. Header rows give negative positions, and needLoadAtPostion decides
        // whether those load.
        for (int i = mFirstVisiableItem; i < mFirstVisiableItem + mVisiableItemCount; i++) {
            int position = i - mHeadCount;
            if (needLoadAtPostion(position)) {
                LoadType item = getCache(position);
                // A cached available item is delivered synchronously on the calling thread, which
                // for scroll callbacks is the UI thread. A miss is queued with no duplicate check;
                // once the first copy is cached, the worker's cache check skips the second copy.
                if (item != null && item.isAvailable()) {
                    onLoadFinish(position, item);
                } else {
                    addTaskToLoad(position);
                }
            }
        }
        TLog.d("SingleLoadAdapter", "end load item ssss");
    }

    /**
     * 使用position获取HolderType
     *
     * @param position 位置
     * @return HolderType
     */
    public HolderType getHolder(int position) {
        HolderType holder = null;
        // Null when no holder was set for the position, it was removed, or the holder has been
        // collected.
        WeakReference<HolderType> reference = mPosition2Holder.get(position);
        if (reference != null) {
            holder = reference.get();
        }
        return holder;
    }

    /**
     * 使用position移除HolderType
     *
     * @param position 位置
     */
    public void removeHolder(int position) {
        mPosition2Holder.remove(position);
    }

    /**
     * 设置位置与HolderType对应关系
     *
     * @param position 位置
     * @param holder   HolderType
     */
    public void setHodler(int position, HolderType holder) {
        // Replaces any earlier holder for the position; only a weak reference is kept.
        mPosition2Holder.put(position, new WeakReference<HolderType>(holder));
    }

    public void setFirstEnter(boolean firstEnter) {
        mIsFirstEnter = firstEnter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisiableItem = firstVisibleItem;
        mVisiableItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;
        TLog.d("SingleLoadAdapter", "onScroll mIsFirstEnter = " + mIsFirstEnter);
        // Only the first callback with visible rows loads; later calls just record the range for
        // the next idle state.
        if (mIsFirstEnter && mVisiableItemCount > 0) {
            mIsFirstEnter = false;
            loadItems();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle loads the visible range. Any other state (touch scroll or fling) empties both
        // queues so rows scrolled past are not loaded; a load already running still finishes and
        // posts.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadItems();
        } else {
            clearLoadList();
            clearSecondLoadList();
        }
    }

    public void addTaskToLoad(Integer position) {
        addToLaodList(position);
    }

    public void loadCurrentTask() {
        loadItems();
    }

    /**
     * Only the primary queue is cleared. The interrupt wakes the worker from its sleep; it only
     * affects a call that responds to interrupts.
     */
    public void removeAllTask() {
        clearLoadList();
        if (mLoadThread != null) {
            mLoadThread.interrupt();
        }
    }

    /**
     * 增加Task到加载队列
     *
     * @param task 任务
     * @return 是否成功
     */
    public boolean addToLaodList(Integer task) {
        synchronized (mLoadList) {
            return mLoadList.add(task);
        }
    }

    /**
     * 从加载队列移除任务
     *
     * @param task 任务
     * @return 是否成功
     */
    public boolean removeFromLoadList(Integer task) {
        // Integer argument: removes the first element equal to task, unlike the int overload
        // below, which removes by index.
        synchronized (mLoadList) {
            return mLoadList.remove(task);
        }
    }

    /**
     * 从加载队列移除下标任务
     *
     * @param location 下标
     * @return 移除的任务
     */
    public Integer removeFromLoadList(int location) {
        // An out-of-range index, including any index on an empty queue, returns null instead of
        // throwing; the worker relies on this to detect an empty queue.
        Integer task = null;
        synchronized (mLoadList) {
            if (location >= 0 && location < mLoadList.size()) {
                task = mLoadList.remove(location);
            }
        }
        return task;
    }

    /**
     * 增加Task到第二加载队列
     *
     * @param task 任务
     * @return 是否成功
     */
    public boolean addToSecondLoadList(Integer task) {
        synchronized (mSecondLoadList) {
            return mSecondLoadList.add(task);
        }
    }

    /**
     * 从第二加载队列移除下标任务
     *
     * @param location 下标
     * @return 移除的任务
     */
    public Integer removeFromSecondLoadList(int location) {
        Integer task = null;
        synchronized (mSecondLoadList) {
            if (location >= 0 && location < mSecondLoadList.size()) {
                task = mSecondLoadList.remove(location);
            }
        }
        return task;
    }

    /**
     * 清除第二加载列表
     */
    public void clearSecondLoadList() {
        synchronized (mSecondLoadList) {
            mSecondLoadList.clear();
        }
    }

    /**
     * 清除加载列表
     */
    public void clearLoadList() {
        synchronized (mLoadList) {
            mLoadList.clear();
        }
    }

    /**
     * 从加载列表中获取任务
     *
     * @param location   下标
     * @return 任务
     */
    public Integer getFromLoadList(int location) {
        // Reads without removing, under the same lock as the other queue operations.
        synchronized (mLoadList) {
            Integer index = null;
            if (location >= 0 && location < mLoadList.size()) {
                index = mLoadList.get(location);
            }
            return index;
        }
    }

    /**
     * @param position 位置
     * @return 当前位置是否需要加载
     */
    public abstract boolean needLoadAtPostion(int position);

    /**
     * @param position 位置
     * @return 当前位置需要加载的Type
     */
    public abstract LoadType loadItemAtPosition(int position);

    /**
     * 加载项完成
     *
     * @param position 位置
     * @param item   加载项
     */
    public abstract void onLoadFinish(int position, LoadType item);
}
