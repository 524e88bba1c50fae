package com.evvalia.adapter.app.loader;

import android.os.Handler;

import com.evvalia.tools.util.SynchronizedList;

/**
 * Runs two work queues on background threads and delivers results through a Handler on the thread
 * that built this object. Each queue has its own thread, started on demand and ended when its
 * queue drains.
 */
public abstract class QueuedWorker {

    protected static final int MSG_RESULT_PRIMARY = 256;
    protected static final int MSG_RESULT_SECONDARY = 257;
    protected static final int MSG_ITEM_FAILED = 272;

    Thread primaryThread = null;
    Thread secondaryThread = null;

    SynchronizedList primaryQueue = null;
    SynchronizedList secondaryQueue = null;

    /**
     * Number of consecutive 1 ms empty polls the primary thread tolerates before exiting; with 3
     * it waits about 3 ms for new work.
     */
    int retryLimit = 3;

    protected Handler handler = null;

    public QueuedWorker() {
        // Created here, so results and failures are delivered on the thread that constructs the
        // worker, which needs a Looper.
        handler = new WorkerHandler(this);
        primaryQueue = new SynchronizedList();
        secondaryQueue = new SynchronizedList();
    }

    private boolean isPrimaryAlive() {
        return primaryThread == null ? false : primaryThread.isAlive();
    }

    private boolean isSecondaryAlive() {
        return secondaryThread == null ? false : secondaryThread.isAlive();
    }

    /**
     * Starts a new thread only when none is running, so at most one primary thread drains the
     * queue at a time.
     */
    private void startPrimary() {
        if (!isPrimaryAlive()) {
            primaryThread = new PrimaryQueueThread(this);
            primaryThread.start();
        }
    }

    void startSecondary() {
        if (!isSecondaryAlive()) {
            secondaryThread = new SecondaryQueueThread(this);
            secondaryThread.start();
        }
    }
    
    
    /**
     * processes one node of the primary queue on the worker thread.
     * @param node the queued node
     * @return the result passed to onResult, or null to pass the node to onFailed
     */
    protected abstract Object process(Object node);
    /**
     * Called on the handler thread with MSG_RESULT_PRIMARY or MSG_RESULT_SECONDARY and the
     * non-null result.
     */
    protected abstract void onResult(int msg, Object result);

    /**
     * Called on the handler thread with the node whose process returned null; does nothing unless
     * overridden.
     */
    protected void onFailed(Object node) {
        ;
    }

    public void setRetryLimit(int count) {
        retryLimit = count;
    }


    /**
     * Restarts threads for queues that still hold nodes, for example after stopAndJoin ended them.
     * Holds the same lock as enqueuePrimary, so an ending primary thread gives up its place before
     * or after this check, not during it.
     */
    public synchronized void startPending() {

        if (secondaryQueue.size() > 0) {
            startSecondary();
        }

        if (primaryQueue.size() > 0) {
            startPrimary();
        } 
    }
    
    /**
     * Interrupts each live thread and blocks until it ends. Nodes still queued stay queued for
     * startPending.
     */
    public void stopAndJoin() {

        try {
            if (isSecondaryAlive()) {
                secondaryThread.interrupt();
                secondaryThread.join();
            }

            if (isPrimaryAlive()) {
                primaryThread.interrupt();
                primaryThread.join();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports true when there is no primary thread: none was started, or the last one ended on an
     * empty queue.
     */
    public boolean isPrimaryInterrupted() {
        return primaryThread == null ? true : primaryThread.isInterrupted();
    }

    /**
     * processes one node of the secondary queue; a non-null result is passed to onResult.
     * @param node
     */
    protected abstract Object processSecondary(Object node);

    public boolean isSecondaryInterrupted() {
       return  secondaryThread == null ? true : secondaryThread.isInterrupted();
    }
    
   
    
    /**
     * Like stopAndJoin, but only waits for the threads to end when wait is true.
     */
    public void stopThreads(boolean wait) {

        try {
            if (isSecondaryAlive()) {
                secondaryThread.interrupt();
                if (wait) {
                    secondaryThread.join();
                }
            }

            if (isPrimaryAlive()) {
                primaryThread.interrupt();
                if (wait) {
                    primaryThread.join();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Removing first moves a node already queued to the tail instead of queueing it twice. Holds
     * the lock that the primary thread takes to end, so the node is either drained by that thread
     * or finds it gone and starts a new one.
     */
    public synchronized void enqueuePrimary(Object node) {
        primaryQueue.remove(node);
        primaryQueue.add(node);

        if (!isPrimaryAlive()) {
            startPrimary();
        }

    }
    
    /**
     * enqueue one item to the secondary queue. Holds the lock that the secondary thread takes to
     * end, as enqueuePrimary does.
     * 
     * @param node
     */
    public synchronized void enqueueSecondary(Object node) {
        // Same rule as enqueuePrimary: one entry per node, moved to the tail.
        secondaryQueue.remove(node);
        secondaryQueue.add(node);

        if (!isSecondaryAlive()) {
            startSecondary();
        }
    }


}
