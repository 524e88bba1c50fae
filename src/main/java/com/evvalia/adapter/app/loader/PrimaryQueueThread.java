/*
 * Drains the owner's primary queue on a worker thread, passing each node to owner.process and
 * posting either the result or the node itself to the owner's handler. When the queue is empty it
 * polls with 1 ms sleeps. After more than retryLimit empty polls in a row it tries to end, but
 * only under the owner's lock and only if the queue is still empty.
 */
package com.evvalia.adapter.app.loader;

import android.os.Message;

class PrimaryQueueThread extends Thread {
    final QueuedWorker owner;
    
    PrimaryQueueThread(QueuedWorker owner) {
        this.owner = owner;
    }
    
    
    @Override
    public void run() {
        Object result = null;
        Object node = null;
        // Counts consecutive empty polls; any processed node resets it to zero.
        int nodeLife = 0;

        boolean running = true;

        // running is tested first, so once this thread has cleared owner.primaryThread to null,
        // the loop ends without dereferencing it.
        while (running
                && !owner.primaryThread.isInterrupted()) {

            // ==============================================
            // step #1 get next node
            // ==============================================
            if (owner.primaryQueue.size() == 0) {
                nodeLife++;
                // With retryLimit 3, the first three empty polls sleep, and the fourth (nodeLife
                // 4) attempts to stop; a node queued in between keeps running true and is taken on
                // the next pass.
                if (nodeLife > owner.retryLimit) {

                    // stop worker thread now, unless a node came in meanwhile; once this thread
                    // has given up its place, enqueuePrimary starts a new one.
                    synchronized (owner) {
                        running = owner.primaryQueue.size() != 0;
                        if (!running && owner.primaryThread == this) {
                            owner.primaryThread = null;
                        }
                    }
                } else {
                    node = null;
                    
                    try {
                        sleep(1);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                
                try {
                    // Taking from index 0 processes nodes in queue order; enqueuePrimary moves a
                    // re-queued node to the tail.
                    node = owner.primaryQueue.remove(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    node = null;
                }

                // A null removal ends the loop outright, without clearing owner.primaryThread.
                if (node == null) {
                    running = false;
                }
            }

            if (node != null) {
                result = owner.process(node);
                if (result != null) {
                    // sendToTarget hands the message to WorkerHandler, so onResult runs on the
                    // handler's thread, not on this one.
                    Message msg = Message.obtain(owner.handler, QueuedWorker.MSG_RESULT_PRIMARY, result);
                    msg.sendToTarget();
                } else {
                    // A null result sends the original node instead, which reaches owner.onFailed.
                    Message msg = Message.obtain(owner.handler, QueuedWorker.MSG_ITEM_FAILED,
                            node);
                    msg.sendToTarget();
                }
                
                nodeLife = 0;
                node = null;
                result = null;
            }
        }

    }
}
