/*
 * Base adapter that loads per-item data on a background thread and delivers each result on the
 * main thread. The constructor registers the adapter as the list's scroll listener and starts a
 * worker. The worker takes tasks from the front of a synchronized queue, checks the memory cache
 * from TCacheAdapter, calls the subclass loadItem on a miss, and caches results that report
 * themselves available. It then posts the task to a main-looper Handler, which calls onLoadFinish.
 * Scrolling empties the queue; when the list goes idle, every visible position with a holder
 * registered through setNodeHodler is queued again.
 */
package com.evvalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.evvalia.tools.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SingleLoadAdapter<NodeType, HolderType extends TBaseHolder, LoadType extends CacheAbled> extends TCacheAdapter<NodeType, HolderType, LoadType> implements OnScrollListener {
    /**
     * The only message kind posted by the worker and handled by mHandler.
     */
    protected static final int MSG_LOAD_ITEM_FINISH = 1;

    /**
     * Filled in by the worker thread and read by the Handler on the main thread after the message
     * is sent.
     */
    private class LoaderTask {
        public HolderType holder;
        public NodeType node;
        /**
         * Null until the worker has looked in the cache or called loadItem.
         */
        public LoadType result;

        public LoaderTask(HolderType holder, NodeType node){
            this.holder = holder;
            this.node = node;
            this.result = null;
        }
    }

    private Thread mLoadThread = null;
    /**
     * Loop condition for the worker; cancel sets it false and nothing sets it back, so an adapter
     * has no loader after cancel.
     */
    private boolean mLoadThreadRun = true;
    /**
     * Shared by the UI thread, which adds and clears, and the worker, which removes; every helper
     * below locks the list itself.
     */
    private List<LoaderTask> mLoadList = new ArrayList<LoaderTask>();

    private boolean mIsFirstEnter = true;
    /**
     * Written by onScroll and read by loadItems to decide which positions to queue.
     */
    protected int mFirstVisiableItem;
    protected int mVisiableItemCount;
    protected int mTotalItemCount;
    private boolean mStartLoad = true;
    private boolean mIsListScroll = false;
    /**
     * Weak references let holders be collected with their views; a collected or missing entry
     * means that node is skipped by loadItems.
     */
    private Map<NodeType, WeakReference<HolderType>> mNode2Holder = new HashMap<NodeType, WeakReference<HolderType>>();

    protected AbsListView mAbsListView = null;

    @SuppressLint("NewApi")
    public void cancel(){
        // Must run before mLoadThread is nulled, since cancelThread interrupts that thread.
        cancelThread();
        mLoadThread = null;
        if(mMemoryCache != null){
            // Drops every cached result and every node-to-holder link, so later binds start from
            // nothing.
            mMemoryCache.evictAll();
        }

        if(mNode2Holder != null) mNode2Holder.clear();
    }

    public SingleLoadAdapter(Context context, AbsListView absListView){
        super(context);
        this.mAbsListView = absListView;
        if(mAbsListView != null){
            // An AbsListView keeps one scroll listener, so this replaces any listener set earlier.
            mAbsListView.setOnScrollListener(this);
        }
        startThread();
    }

    public SingleLoadAdapter(Context context, AbsListView absListView, int maxCacheSize){
        // maxCacheSize is passed to TCacheAdapter to size its memory cache.
        super(context, maxCacheSize);
        this.mAbsListView = absListView;
        if(mAbsListView != null){
            mAbsListView.setOnScrollListener(this);
        }
        startThread();
    }

    private void startThread() {
        mLoadThread = new Thread() {
            public void run() {
                while(mLoadThreadRun) {
                    try {
                        // Index 0 makes the queue first-in, first-out; an empty queue yields null.
                        LoaderTask task = removeFromLoadList(0);
                        if(task == null) {
                            // Polls every 50 ms while idle; an interrupt makes sleep throw, which
                            // the catch below absorbs before the flag is checked again.
                            Thread.sleep(50);
                            continue;
                        }

                        // The cache is checked first so items already loaded are not fetched
                        // again.
                        task.result = getCache(task.node);
                        if(task.result == null) {
                            task.result = loadItem(task.node);
                            // Only available results are cached, so a failed load is tried again
                            // next time but is still delivered, possibly as null.
                            if(task.result != null && task.result.isAvailable()) {
                                addCache(task.node, task.result);
                            }
                        }

                        // Message.obtain takes a pooled message; sending through mHandler moves
                        // the onLoadFinish call onto the main thread.
                        Message msg = Message.obtain();
                        msg.obj = task;
                        msg.what = MSG_LOAD_ITEM_FINISH;
                        mHandler.sendMessage(msg);

                    } catch (Exception e) {
                        // Catching here keeps one failing loadItem or an interrupt from ending the
                        // worker loop.
                        e.printStackTrace();
                    }
                }
            }
        };

        mLoadThread.start();
    }

    public void startLoad(){
    }

    public void stopLoad(){
    }

    /**
     * Runs on the worker thread, not the UI thread; may return null.
     */
    public abstract LoadType loadItem(NodeType node);
    /**
     * Runs on the main thread with the holder captured when the task was queued; loadResult may be
     * null.
     */
    public abstract void onLoadFinish(HolderType holder, NodeType node, LoadType loadResult);

    private void cancelThread() {
        mLoadThreadRun = false;
        mLoadThread.interrupt();
    }

    private void loadItems() {
        Logger.logDebug("SingleLoadAdapter", "start load item ssss");
        // Queues positions first up to first plus count minus one, e.g. first 10 and count 5 queue
        // positions 10 to 14.
        for(int itemPos = mFirstVisiableItem; itemPos < mFirstVisiableItem + mVisiableItemCount; itemPos++) {
            NodeType node = (NodeType) getItem(itemPos);
            if(node != null) {
                WeakReference<HolderType> weakReferce = mNode2Holder.get(node);
                HolderType holder = weakReferce == null ? null : weakReferce.get();
                // addTaskToLoad returns at once for a null holder, so nodes without a live
                // registered holder are not loaded.
                addTaskToLoad(holder, node);
            }
        }
        Logger.logDebug("SingleLoadAdapter", "end load item ssss");
    }

    public HolderType getHolder(NodeType node) {
        WeakReference<HolderType> w = mNode2Holder.get(node);
        // Null when the node was never registered or its holder has been collected.
        return w == null ? null : (HolderType)w.get();
    }

    public void setNodeHodler(NodeType node, HolderType holder) {
        // Replaces any earlier holder for the same node; keys rely on NodeType's equals and
        // hashCode.
        mNode2Holder.put(node, new WeakReference<HolderType>(holder));
    }

    public void setFirstEnter(boolean isFirst){
        this.mIsFirstEnter = isFirst;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only records the visible range; loading waits for the idle state in
        // onScrollStateChanged.
        mFirstVisiableItem = firstVisibleItem;
        mVisiableItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // load visible items only once scrolling stops
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            mIsListScroll = false;
            loadItems();
         } else {
             mIsListScroll = true;
             // Pending tasks are dropped so rows scrolled past are not loaded; a task the worker
             // has already taken still finishes.
             clearLoadList();
         }
    }

    public void addTaskToLoad(HolderType holder, NodeType node) {
        if(holder == null || node == null) {
            return;
        }

        // A cache hit is delivered at once on the calling thread without touching the queue.
        LoadType loadType = getCache(node);
        if(loadType != null) {
            onLoadFinish(holder, node, getCache(node));
            return;
        }

        // Only holders that do not report complete are queued; a complete holder gets onLoadFinish
        // with whatever the cache holds at that moment.
        if(!holder.isComplete()) {
            addToLaodList(new LoaderTask(holder, node));
        } else {
            onLoadFinish(holder, node, getCache(node));
        }
    }

    /**
     * Queues the visible range without waiting for a scroll event, using the range onScroll last
     * recorded.
     */
    public void loadCurrentTask() {
        loadItems();
    }

    public void removeAllTask(){
        clearLoadList();

        if(mLoadThread != null){
            synchronized (mLoadThread) {
               // Interrupting cuts short the worker's sleep or a blocking load; the loop keeps
               // running because the run flag is unchanged.
               mLoadThread.interrupt();
            }
        }
    }

    /**
     * Bound to the main looper, so onLoadFinish runs on the UI thread whichever thread builds the
     * adapter.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case MSG_LOAD_ITEM_FINISH:
                if(msg.obj != null) {
                    LoaderTask task = (LoaderTask) msg.obj;
                    onLoadFinish(task.holder, task.node, task.result);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Appends to the tail; the worker takes from the head.
     */
    public boolean addToLaodList(LoaderTask task){
        synchronized (mLoadList) {
            return mLoadList.add(task);
        }
    }

    /**
     * LoaderTask has no equals override, so this removes only that exact instance.
     */
    public boolean removeFromLoadList(LoaderTask task)    {
        synchronized (mLoadList) {
            return mLoadList.remove(task);
        }
    }

    /**
     * Out-of-range indexes give null instead of throwing, e.g. index 0 on an empty queue, which
     * the worker treats as idle.
     */
    public LoaderTask removeFromLoadList(int location)    {
        synchronized (mLoadList) {
            LoaderTask task = null;
            if(location >= 0 && location < mLoadList.size()) {
                task = mLoadList.remove(location);
            }
            return task;
        }
    }

    public void clearLoadList() {
        synchronized (mLoadList) {
            mLoadList.clear();
        }
    }

    /**
     * Reads without removing, under the same lock as the other helpers.
     */
    public LoaderTask getFromLoadList(int location){
        synchronized (mLoadList) {
            LoaderTask task = null;
            if(location >= 0 && location < mLoadList.size()) {
                task = mLoadList.get(location);
            }
            return task;
        }
    }

}
